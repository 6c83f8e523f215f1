/*
 * Drives timed animators from a shared Timer. onStart() schedules a task every interval
 * milliseconds, and each run posts to the main looper, where it calls onTick() with the time left
 * or end() once the deadline has passed. onEnd() and onCancel() cancel only the task, leaving the
 * shared timer running.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CountDownAnimator extends AbstractAnimator {
    protected long duration = 0;
    protected Timer timer;
    protected TimerTask timerTask;
    protected long timeToStop;
    protected  long interval;

    public CountDownAnimator(Timer t, long millis, long interval) {
        timer = t;
        duration = millis;
        this.interval=interval;
    }

    /**
     * An interval of zero or less would be rejected by the timer, so the animator ends at once
     * instead.
     */
    public void onStart() {
        if (interval<=0)
            end();
        else {
            timeToStop = System.currentTimeMillis() + duration;
            timerTask =
                    new TimerTask() {
                        @Override
                        public void run() {
                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs already posted to the handler may arrive after the task
                                    // was cancelled; a cleared timerTask makes them do nothing.
                                    if (timerTask != null) {
                                        long now = System.currentTimeMillis();
                                        if (now >= timeToStop) {
                                            end();
                                        } else {
                                            onTick(timeToStop - now);
                                        }
                                    }
                                }
                            });
                        }
                    };
            // The first run has no delay: duration 1000 and interval 50 tick from 0 to about 950
            // ms and end on the run at 1000.
            timer.scheduleAtFixedRate(timerTask, 0, interval);
        }
    }

    public void onEnd() {
        if (timerTask != null)
            timerTask.cancel();
        timerTask = null;
    }

    public void onCancel(int type) {
        if (timerTask != null)
            timerTask.cancel();
        timerTask = null;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public abstract void onTick(long millisUntilFinished);
}
