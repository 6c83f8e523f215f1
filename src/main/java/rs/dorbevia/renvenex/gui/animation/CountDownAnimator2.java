package rs.dorbevia.renvenex.gui.animation;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls onTick count times, one per interval on the UI thread, then ends on the next tick. For
 * example, count 3 and interval 100 tick at 100, 200 and 300 ms and end at 400.
 */
public abstract class CountDownAnimator2 extends AbstractAnimator {
    protected Activity activity;
    protected Timer timer;
    protected long duration = 0;
    protected int currentCount = 0;
    protected int count;
    protected long interval;

    public CountDownAnimator2(int count, long interval, Activity activity) {
        duration = count * interval;
        this.interval = interval;
        this.activity = activity;
        this.count = count;
    }

    public void onStart() {
        // A cancelled Timer takes no more tasks, so each play gets a new one and counts from 0.
        timer = new Timer();
        currentCount = 0;
        timer.schedule(new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Ticks queued on the UI thread after a cancel or end are dropped.
                        if (!canceled && !finished) {
                            if (currentCount >= count)
                                end();
                            else
                                onTick();
                            currentCount++;
                        }
                    }
                });
            }
        }, interval, interval);
    }

    public void onEnd() {
        if (timer != null)
            timer.cancel();
    }

    public void onCancel(int type) {
        if (timer != null)
            timer.cancel();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public abstract void onTick();
}
