/*
 * Shows one line of status text that changes with an animation. The current text slides out to the
 * left, then the new text is set as it starts sliding back in from the right. Each change is built
 * as one sequence and scheduled on the bar's own AnimationExecutor, in call order.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.AnimationExecutor;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class StatusBar extends FrameLayout {
	private FontTextView statusText;
	private AnimationExecutor statusExecutor;
	public static final int StateCorrect = 0;
	public static final int StateWrong = 1;
	public static final int StateNeutral = 2;

	public StatusBar(Context context) {
		super(context);
		init(context);
	}

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.status_bar, this);
		statusText = (FontTextView) findViewById(R.id.status_text);
		// The application context must be an ApplicationService, or this cast throws while the
		// view is being created.
		statusExecutor = new AnimationExecutor("Statusbar", (ApplicationService) context.getApplicationContext());
	}

	/**
	 * Both translations read getWidth() when the animators are built, so a call made before
	 * layout, while the width is 0, moves the text by nothing.
	 */
	public void setStatus(final String text) {
		SequenceAnimator seq = new SequenceAnimator();
		// Move out
		seq.addAnimator(getMoveOutAnimator());

		// Move in
		seq.addAnimator(getMoveInAnimator().addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Change text when the status is moved out
				statusText.setText(text);
			}
		}));

		statusExecutor.scheduleAnimation(seq);
	}

	/**
	 * Clearing goes through the same slide-out and slide-in and ends with an empty text.
	 */
	public void resetStatus() {
		setStatus("");
	}

	private AbstractAnimator getMoveInAnimator() {
		ViewAnimator moveIn = new ViewAnimator(statusText, new TranslateAnimation(getWidth(), 0, 0, 0));
		moveIn.setDuration(400);

		return moveIn;
	}

	private AbstractAnimator getMoveOutAnimator() {
		ViewAnimator moveOut = new ViewAnimator(statusText, new TranslateAnimation(0, -getWidth(), 0, 0));
		moveOut.setDuration(400);

		return moveOut;
	}

	/**
	 * Sets the text at once and bypasses the executor. A setStatus animation already scheduled
	 * still sets its own text when its move-in starts, replacing this one.
	 */
	public void setStatusWithoutAnim(String text) {
		statusText.setText(text);
	}
}
