/*
 * Abstract base activity that ties each screen to the app's socket connection, the Facebook login
 * account, a payment backend and a queued dialog system. onCreate sets up the account, the
 * payment, window flags, the dimming layers and the animation surface, and registers a handler
 * that routes PurchaseRegistred server events to the payment. Dialogs go through a FIFO backlog
 * into a single activeDialog, and one overlay dialog can sit above it. Dialog animations are built
 * against the container passed to setRootViewGroup. onPause and onResume remove and re-add the
 * activity as a connection listener, and the connection callbacks drive refreshConnectionStatus,
 * which shows or clears a reconnection dialog or restarts the app.
 */
package rs.dorbevia.renvenex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import rs.dorbevia.renvenex.communication.ConnectionListener;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.communication.MessageListener;
import rs.dorbevia.renvenex.communication.MessageListenerIF;
import rs.dorbevia.renvenex.gui.animation.AnimationExecutor;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.dialog.DialogBasic;
import rs.dorbevia.renvenex.login.FacebookLoginAccount;
import rs.dorbevia.renvenex.payment.DummyPayment;
import rs.dorbevia.renvenex.payment.GooglePayment;
import rs.dorbevia.renvenex.payment.Payment;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.message.PurchaseRegistred;

@SuppressLint("NewApi")
public abstract class BaseActivity extends Activity implements ConnectionListener, MessageListenerIF {

	/**
	 * Dispatches ServerEvents given to pushEvent to the handlers added through registerHandler.
	 */
	protected MessageListener listener = new MessageListener();
	protected ViewGroup activityContainer;
	protected AnimationExecutor animExecutor;
	protected SurfaceView animationSurface;

	protected DialogBasic activeDialog;
	protected RelativeLayout activeDialogBg;
	protected RelativeLayout activeDialogOverBg;
	protected DialogBasic activeDialogOver;
	/**
	 * Center given to showDialogOverLayout, kept so the hide animation in closeDialogOverLayout
	 * targets the same point.
	 */
	protected int[] activeDialogOverPosition = new int[2];

	/**
	 * Dialogs waiting to be shown: showDialog appends, and showDialogPreemptive puts a displaced
	 * active dialog back at the front.
	 */
	protected LinkedList<DialogBasic> dialogsBacklog = new LinkedList<DialogBasic>();

	/**
	 * Set when refreshConnectionStatus raises the reconnection dialog and cleared once connected,
	 * so repeated reconnecting notifications don't stack copies.
	 */
	protected DialogBasic reconnectionDialog;

	/**
	 * Wall-clock milliseconds of the most recent onConnectionBreak.
	 */
	protected long lastConnectionBreak = 0;

	protected boolean forceRestart = false;

	protected FacebookLoginAccount fbService;

	private Payment payment;

	protected FrameLayout popUpTopContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fbService = getApp().getLoginManager().getFacebookAccount();
		fbService.onCreate(this, savedInstanceState);

		// Must run before the PurchaseRegistred handler below can fire, since that handler
		// dereferences payment; configurePayment assigns it on both branches.
		configurePayment();

		// Starts false on a fresh launch and true when restoring after the activity was paused.
		// onResume then forces a connection break.
		forceRestart = savedInstanceState != null ? savedInstanceState.getBoolean("force_restart") : false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// On API levels above 14, dims the system bars to low-profile mode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			decorView.setSystemUiVisibility(uiOptions);
		}
		// Hardware volume keys adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		animExecutor = new AnimationExecutor(getClass().getName(), getApp());

		activeDialogBg = new RelativeLayout(this);
		activeDialogBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Alpha C0 gives a mostly opaque black scrim; the overlay gets its own layer so it can dim
		// the active dialog too.
		activeDialogBg.setBackgroundColor(Color.parseColor("#C0000000"));

		activeDialogOverBg = new RelativeLayout(this);
		activeDialogOverBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		activeDialogOverBg.setBackgroundColor(Color.parseColor("#C0000000"));

		animationSurface = new SurfaceView(this);
		animationSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Draws the surface above the window content with a transparent format so views underneath
		// stay visible where nothing is painted.
		animationSurface.setZOrderOnTop(true);
		animationSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);

		registerHandler(PurchaseRegistred.class, new MessageHandler<PurchaseRegistred>() {

			@Override
			public void onMessage(PurchaseRegistred message) {
				payment.purchaseRegistered(message.transactionId, message.tokens);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fbService != null) {
			fbService.onDestroy();
		}
		if (payment != null) {
			payment.unregister();
		}
	}

	/**
	 * The cast throws ClassCastException unless the manifest's Application class is an
	 * ApplicationService.
	 */
	public ApplicationService getApp() {
		return (ApplicationService) getApplication();
	}

	protected void setRootViewGroup(ViewGroup r) {
		activityContainer = r;
		// Adding it a second time throws IllegalStateException, because the surface already has a
		// parent.
		activityContainer.addView(getAnimationSurface());

	}

	public ViewGroup getRootViewGroup() {
		return activityContainer;
	}

	public SurfaceView getAnimationSurface() {
		return animationSurface;
	}

	public AnimationExecutor getAnimExecutor() {
		return animExecutor;
	}

	protected final void registerHandler(Class<? extends ServerEvent> eventType, MessageHandler<?> handler) {
		listener.registerHandler(eventType, handler);
	}

	@Override
	public void pushEvent(ServerEvent event) {
		listener.pushEvent(event);
	}

	/**
	 * Every plain startActivity also finishes this one, so screens replace each other;
	 * startNewActivity is the variant that keeps this activity on the back stack.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		finish();
		overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
	}

	public void startActivityWithNoTransition(Intent intent) {
		super.startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	public void startNewActivity(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * 
	 * @return true if a dialog was shown and is now closing, false if none was shown.
	 */
	public boolean closeActiveDialogIfShown() {
		if (activeDialog != null) {
			getAnimExecutor().scheduleAnimation(
					getApp().getAnimationBuilder().buildHideDialogAnimator(getRootViewGroup(),
							activeDialog.getContentHolder(), activeDialogBg));
			// Cleared at once rather than when the hide animation ends, and no queued dialog is
			// started here.
			activeDialog = null;
			return true;
		}
		return false;

	}

	public void showDialog(DialogBasic d) {
		dialogsBacklog.add(d);
		// When a dialog is already active, the new one waits until something calls showNextDialog.
		if (activeDialog == null) {
			showNextDialog();
		}
	}

	public void showNextDialog() {
		if (dialogsBacklog.isEmpty() == false) {
			final DialogBasic d = dialogsBacklog.removeFirst();
			activeDialog = d;
			getAnimExecutor().scheduleAnimation(
					getApp().getAnimationBuilder()
							.buildShowDialogAnimator(getRootViewGroup(), d.getContentHolder(), activeDialogBg, true)
							.addAnimationListener(new EndAnimationListener() {

								@Override
								public void onAnimationEnd(Animation animation) {
									// onShow runs only after the show animation has finished.
									d.onShow(BaseActivity.this);
								}
							}));
		}
	}

	public void showDialogPreemptive(final DialogBasic d) {
		showDialogPreemptive(d, true);

	}

	/**
	 * Example: with A active and B queued, preempting with C leaves the backlog as [A, B] and C
	 * active. The overlay is closed before the active dialog because closeDialogOverLayout needs
	 * activeDialog to still be non-null.
	 */
	public void showDialogPreemptive(final DialogBasic d, boolean backgroundMove) {
		if (activeDialog != null) {
			dialogsBacklog.addFirst(activeDialog);
		}
		closeDialogOverLayout();
		closeActiveDialogIfShown();
		activeDialog = d;
		getAnimExecutor().scheduleAnimation(
				getApp().getAnimationBuilder()
						.buildShowDialogAnimator(getRootViewGroup(), d.getContentHolder(), activeDialogBg, backgroundMove)
						.addAnimationListener(new EndAnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								d.onShow(BaseActivity.this);
							}
						}));
	}

	public void showDialogOverLayout(final DialogBasic d, int[] center) {
		// Ignored when no dialog is active, since an overlay has nothing to sit on.
		if (activeDialog != null) {
			getAnimExecutor().scheduleAnimation(
					getApp().getAnimationBuilder().buildShowDialogOverAnimator(getRootViewGroup(), d.getContentHolder(),
							activeDialogOverBg, center));
			OnClickListener closer = new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeDialogOverLayout();
				}
			};
			// Both back and the close button dismiss only the overlay, not the dialog beneath.
			d.setOnBackListener(closer);
			d.addCloseButtonListener(closer);
			activeDialogOver = d;
			activeDialogOverPosition = center;

		}
	}

	public boolean closeDialogOverLayout() {
		if (activeDialogOver != null && activeDialog != null) {
			getAnimExecutor().scheduleAnimation(
					getApp().getAnimationBuilder().buildHideDialogOverAnimator(getRootViewGroup(),
							activeDialogOver.getContentHolder(), activeDialogOverBg, activeDialogOverPosition));
			activeDialogOver = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Three independent checks in order: connected clears the reconnection dialog, restores sound
	 * per settings and resumes the queue (bringing back any dialog the reconnection dialog
	 * displaced); reconnecting mutes and preempts with the reconnection dialog; disconnected
	 * restarts the app.
	 */
	protected void refreshConnectionStatus() {
		if (getApp().getSocketAdapter().isConnected() && reconnectionDialog != null) {
			reconnectionDialog = null;
			getApp().getSoundManager().setSoundEnabled(getApp().getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);
			closeDialogOverLayout();
			closeActiveDialogIfShown();
			showNextDialog();
		}

		if (getApp().getSocketAdapter().isReconnecting() && reconnectionDialog == null) {
			getApp().getSoundManager().setSoundEnabled(false);
			reconnectionDialog = getApp().getDialogBuilder().buildReconnection(this);
			showDialogPreemptive(reconnectionDialog, false);
		}

		if (getApp().getSocketAdapter().isDisconnected()) {
			getApp().restartApplication();
			finish();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause marks the session for a forced connection break on the next resume, including
		// after recreation via the saved bundle.
		forceRestart = true;
		if (fbService != null) {
			fbService.onPause();
		}
		// Removing the listener here and adding it back in onResume means connection callbacks
		// reach only the resumed activity.
		getApp().getSocketAdapter().removeConnectionListener(BaseActivity.this);
		getApp().getSoundManager().setSoundEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (fbService != null) {
			fbService.onResume();
		}
		getApp().getSocketAdapter().addConnectionListener(BaseActivity.this);
		// Effects sound comes back only when the user setting is SettingOn.
		getApp().getSoundManager().setSoundEnabled(getApp().getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn);
		if (forceRestart) {
			getApp().getSocketAdapter().initiateConnectionBreak();
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outBundle) {
		super.onSaveInstanceState(outBundle);
		if (fbService != null) {
			fbService.onSaveInstanceState(outBundle);
		}
		outBundle.putBoolean("force_restart", forceRestart);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Payment gets the result first; super runs only if payment is null or leaves it
		// unhandled, while the Facebook account receives every result.
		if (payment == null || payment.onActivityResult(requestCode, resultCode, data) == false) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (fbService != null) {
			fbService.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void closeDialogs() {
		if (closeDialogOverLayout() == false) {
			closeActiveDialogIfShown();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the overlay first, then the active dialog, and only then falls through to
		// the default behaviour.
		if (closeDialogOverLayout() == false) {
			if (closeActiveDialogIfShown() == false) {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onConnectionEstablished() {
		refreshConnectionStatus();
		if (payment != null) {
			payment.refresh();
		}
	}

	public void exitApplication() {
		getApp().releaseResources();
		finish();
		// Kills the process after finishing, so nothing after this call runs.
		System.exit(0);
	}

	@Override
	public void onConnectionBreak() {
		lastConnectionBreak = System.currentTimeMillis();
		refreshConnectionStatus();
	}

	@Override
	public void onReconnectionFailed() {
		OnClickListener onOk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				// Pressing OK restarts the whole application rather than retrying the connection.
				getApp().restartApplication();
			}
		};

		showDialogPreemptive(getApp().getDialogBuilder().buildReconnectionFailed(this, onOk));
	}

	@Override
	public void onInitConnectionFail(int reason) {
		// Clears the stored server address so the next attempt doesn't reuse it.
		getApp().getUserPreferences().resetServerIpAndPort();
		showDialogPreemptive(getApp().getDialogBuilder().buildConnectionProblem(this, reason));
	}

	@Override
	public void onRefusedConnection(int reason) {
		// A refused connection also drops the saved login type back to no login.
		getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
		getApp().getUserPreferences().resetServerIpAndPort();

		showDialogPreemptive(getApp().getDialogBuilder().buildServerRefusedConnection(this, reason));
	}

	@Override
	public void onAuthenticationDone() {
		getApp().setInitialized();
	}

	/**
	 * Empty hooks that subclasses may override.
	 */
	public void setWaitScreen() {
	}

	public void removeWaitScreen() {
	}

	@Override
	public void onStart() {
		super.onStart();
		getApp().getTracker().startActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	protected void configurePayment() {
		// supportPayment defaults to true, giving GooglePayment; an override returning false
		// selects DummyPayment. register runs on whichever was built.
		if (supportPayment()) {
			payment = new GooglePayment(this);
		} else {
			payment = new DummyPayment();
		}
		payment.register(this);
	}

	public Payment getPayment() {
		return payment;
	}

	/**
	 * Boxed return is unboxed in configurePayment, so an override returning null throws
	 * NullPointerException.
	 */
	public Boolean supportPayment() {
		return true;
	}

	protected void setPopUpTopContainer(FrameLayout container) {
		popUpTopContainer = container;

	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void showCrossAppDialog() {

	}
}
