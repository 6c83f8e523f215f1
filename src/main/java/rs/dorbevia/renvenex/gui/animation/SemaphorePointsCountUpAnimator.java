/*
 * Relies on CountDownAnimator's ticks and computes each shown value from the time remaining, not
 * from a tick count.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.widget.TextView;

import java.util.Timer;

/**
 * Counts the label linearly from startValue to targetValue over millis, updating every 50 ms.
 */
public class SemaphorePointsCountUpAnimator extends CountDownAnimator{
    private TextView label;
    private int startValue;
    private int targetValue;

    public SemaphorePointsCountUpAnimator(Timer t, TextView label, int startValue, int targetValue, long millis) {
        super(t, millis, 50);
        this.label = label;
        this.startValue = startValue;
        this.targetValue = targetValue;        
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int delta = targetValue - startValue;
        // With start 10, target 30, millis 1000 and 250 ms left: 10 + 750 × 20 / 1000 = 25. A
        // millis of 0 ends on the first run, before any division.
        double currentValue =  startValue + (double)(duration-millisUntilFinished)*delta/duration;
        label.setText(""+Math.round(currentValue));
    }

    /**
     * Takes effect on the next tick, since delta is recomputed each time.
     */
    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }
}
