/*
 * Base screen layout that receives server events and routes each one through a MessageListener to
 * the handlers subclasses register in buildHandlers. It also offers shortcuts to the owning
 * activity's animation executor and the application's animation builder and tracker, plus
 * lifecycle hooks with empty defaults.
 */
package rs.dorbevia.renvenex.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.communication.MessageListener;
import rs.dorbevia.renvenex.communication.MessageListenerIF;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.AnimationCreator;
import rs.dorbevia.renvenex.gui.animation.AnimationExecutor;
import rs.renvenex.communication.message.ServerEvent;

public abstract class ControlledView extends FrameLayout implements MessageListenerIF {
	protected BaseActivity parentActivity;
	protected MessageListener listener = new MessageListener();
	protected ApplicationService application;
	
	/**
	 * Leaves parentActivity and application null, so the helpers that reach through them need the
	 * BaseActivity constructor.
	 */
	public ControlledView(Context context) {
		super(context);
		buildHandlers();
	}

	public ControlledView(BaseActivity context) {
		super(context);
		this.parentActivity = context;
		application = (ApplicationService)context.getApplication();
		// Fills the parent and sticks to the top.
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lParams.gravity = Gravity.TOP;
		this.setLayoutParams(lParams);
		buildHandlers();
	}
	
	/**
	 * Runs from the constructors, before subclass field initializers, so handlers must not rely on
	 * subclass fields being set.
	 */
	protected void buildHandlers() {}
	
	protected ApplicationService getApp() {
		return application;
	}
	
	protected BaseActivity getParentActivity() {
		return parentActivity;
	}
	
	protected AnimationExecutor getAnimExecutor() {
		return getParentActivity().getAnimExecutor();
	}
	
	protected AnimationCreator getAnimBuilder() {
		return getApp().getAnimationBuilder();
	}
	
	protected void playAnimation(AbstractAnimator anim) {
		getAnimExecutor().scheduleAnimation(anim);
	}
	
	protected void trackAction(String action) {
		getApp().getTracker().trackAction(getParentActivity(), action);
	}
	
	protected final void registerHandler(Class<? extends ServerEvent> msg, MessageHandler<?> handler) {
		listener.registerHandler(msg, handler);
	}
	
	@Override
	public void pushEvent(ServerEvent event) {
		listener.pushEvent(event);
	}

	public void onDestroy() {};
	
	public void onResume() {};
	
	public void onPause() {};
	
	public boolean onBackConsumed() {
		return false;
	};
	
	/**
	 * Any NullPointerException thrown while drawing children is swallowed, so that frame is left
	 * as far as it got.
	 */
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (NullPointerException e) {} 
	}
}
