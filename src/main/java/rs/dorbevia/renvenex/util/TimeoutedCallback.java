/*
 * Schedules a one-shot timer task that, after timeout milliseconds, marks the callback as timed
 * out and posts onTimeout to the main thread. The timer starts in the constructor, so a caller
 * that finishes first must call cancel to stop the task and set the canceled flag.
 */
package rs.dorbevia.renvenex.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeoutedCallback {

	private TimerTask timeoutTask;
	private int timeout;
	private boolean timedOut = false;
	private boolean canceled = false;

	public TimeoutedCallback(int time, Timer timer) {
		this.timeout = time;
		this.timeoutTask = new TimerTask() {
			@Override
			public void run() {
				// The flag is set on the timer thread before the post, so isTimedOut can return
				// true before onTimeout has run.
				TimeoutedCallback.this.timedOut = true;

				// Move to MAIN THREAD
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					@Override
					public void run() {
						onTimeout();
					}
				});
			}
		};

		timer.schedule(timeoutTask, timeout);
	}

	public boolean isTimedOut() {
		return this.timedOut;
	}

	public boolean isCanceled() {
		return this.canceled;
	}

	/**
	 * Abort call to the monitor (just stop monitor task)
	 */
	public void cancel() {
		// Cancelling only stops a run that has not started. If the task already ran, the posted
		// onTimeout still fires.
		this.timeoutTask.cancel();
		this.canceled = true;
	}

	protected abstract void onTimeout();
}
