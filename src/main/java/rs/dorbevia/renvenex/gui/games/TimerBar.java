/*
 * Shows a countdown in two digit boxes, tens on the left and units on the right, driven by a
 * GameTimer whose tick callback feeds the remaining milliseconds back into this view. startTimer
 * runs a game countdown that turns the boxes yellow and then red near the end, plays a tick sound
 * in the last seconds and a ring at timeout. startTransitionTimer runs the same countdown with no
 * colour changes or sounds. Both reset the boxes to blue first, and stopTimer cancels the timer
 * and blanks the digits.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.TimerHandlerIF;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class TimerBar extends LinearLayout {
	private GameTimer gameTimer = new GameTimer();
	private FontTextView leftText;
	private FontTextView rightText;
	private int max;
	private boolean soundsEnabled;
	/**
	 * Both thresholds are whole seconds remaining.
	 */
	private static final int RED_TIMEOUT = 2;
	private static final int ORANGE_TIMEOUT = 6;
	/**
	 * Assigned only by setApp, which must run before a timer with sounds enabled reaches a sound
	 * call.
	 */
	private ApplicationService app;

	public TimerBar(Context context) {
		super(context);
		init(context);
	}

	public TimerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.timer_bar, this);
		this.setOrientation(LinearLayout.HORIZONTAL);

		leftText = (FontTextView) findViewById(R.id.left_text);
		rightText = (FontTextView) findViewById(R.id.right_text);
	}

	protected void setApp(ApplicationService app) {
		this.app = app;
	}

	public void stopTimer() {
		gameTimer.cancel();
		cancelProgress();
	}

	public void stopTimerIfRunning() {
		stopTimer();
	}

	/**
	 * to is in seconds and is kept as max for the colour checks: 45 shows "4" and "5", and 100 or
	 * more puts several digits in the left box.
	 */
	public void onStartTimer(int to) {
		setMax(to);
		leftText.setBackgroundResource(R.drawable.timer_background_blue);
		rightText.setBackgroundResource(R.drawable.timer_background_blue);
		leftText.setText("" + to / 10);
		rightText.setText("" + to % 10);
	}

	public void startTimer(int to, final TimeoutHandlerIF timeoutHandler, boolean areSoundsEnabled) {
		// startTimer takes milliseconds and truncates them to whole seconds for the first display,
		// so 45900 shows 45.
		onStartTimer(to/1000);
		soundsEnabled = areSoundsEnabled;
		gameTimer.startTimer(to, new TimerHandlerIF() {

			@Override
			public void onTimeout() {
				// The digits are cleared before the caller's handler runs, so a timer the handler
				// starts is not blanked afterwards.
				stopTimer();
				if (timeoutHandler != null) {
					timeoutHandler.timeout();
				}
				if (soundsEnabled) {
					app.getSoundManager().playClockRing();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				updateProgress(millisUntilFinished);
			}

			@Override
			public void onCancel() {
				cancelProgress();
			}
		});
	}

	public void setMax(int m) {
		max = m;
	}

	public void cancelProgress() {
		rightText.setText("");
		leftText.setText("");
	}

	public void updateProgress(long millisUntilFinished) {
		// Truncation shows 1999 ms remaining as 1.
		int progress = (int) (millisUntilFinished / 1000);

		// max - progress > max - RED_TIMEOUT reduces to progress < 2, so 0 and 1 seconds left are
		// red. The next branch reduces to progress < 6, so 2 to 5 are yellow. Above that the
		// background stays as it was, which is blue after onStartTimer.
		if (max-progress > max - RED_TIMEOUT) {
			leftText.setBackgroundResource(R.drawable.timer_background_red);
			rightText.setBackgroundResource(R.drawable.timer_background_red);
		} else if (max - progress > max - ORANGE_TIMEOUT) {
			// Orange after 6 seconds remain
			leftText.setBackgroundResource(R.drawable.timer_background_yellow);
			rightText.setBackgroundResource(R.drawable.timer_background_yellow);
		}

		// The tick sound needs fewer than 6 whole seconds left and a fractional part above 500 ms:
		// 5700 ms gives progress 5 with remainder 700, so it plays, while 5300 ms does not.
		if (soundsEnabled && millisUntilFinished % 1000 > 500 && max - progress > max - ORANGE_TIMEOUT) {
			app.getSoundManager().playTickTock();
		}

		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setText("" + progress/10);
		rightText.setText("" + progress%10);
	}

	public void setSoundsEnabled(boolean enabled) {
		soundsEnabled = enabled;
	}

	/**
	 * Unlike startTimer, this leaves soundsEnabled untouched, never changes colour, and plays
	 * nothing at timeout.
	 */
	public void startTransitionTimer(int to, final TimeoutHandlerIF timeoutHandler) {
		onStartTimer(to / 1000);

		gameTimer.startTimer(to, new TimerHandlerIF() {

			@Override
			public void onTimeout() {
				stopTimer();
				if (timeoutHandler != null) {
					timeoutHandler.timeout();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				updateTransitionProgress(millisUntilFinished);
			}

			@Override
			public void onCancel() {
				cancelProgress();
			}
		});
	}

	public void updateTransitionProgress(long millisUntilFinished) {
		int progress = (int) (millisUntilFinished / 1000);

		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setText("" + progress/10);
		rightText.setText("" + progress%10);
	}
}
