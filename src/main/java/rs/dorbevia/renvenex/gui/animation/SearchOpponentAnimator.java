/*
 * Scrolls two scroll views of three items each as one endless six-item loop, showing whichever
 * holds the current offset. Ticks advance the offset at constant speed until slowDown() is called;
 * the next tick then plans a deceleration that stops on a whole loop boundary, shows the final
 * position, calls the given listener and ends.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.View;
import android.widget.ScrollView;

import java.util.Timer;

public class SearchOpponentAnimator extends CountDownAnimator {

    /**
     * Unless this many milliseconds pass first, the run stops only through slowDown().
     */
    private static int Duration = 20000000;
    private static int Period = 30;
    private static double Speed = 12; // items/s

    private boolean slowingDown = false;
    private boolean startSlowdown = false;
    private boolean ended = false;
    private double speed;
    private double constantSpeedTime;
    private double variableSpeedTime;
    private double decelerate;
    private long targetVariableRoad;
    private int itemHeight;
    private ScrollView list1;
    private ScrollView list2;
    private EndAnimationListener onEnd;

    public SearchOpponentAnimator(Timer timer, ScrollView l1, ScrollView l2, int itemHeight, int animationServictServiceCount) {
        super(timer, Duration, Period);
        this.itemHeight = itemHeight;
        // Pixels per second: 12 items per second times the item height.
        speed = Speed * this.itemHeight;
        this.list1 = l1;
        this.list2 = l2;
    }

    private void startSlowingDown() {
        // From v² = 2as the deceleration stops after exactly targetVariableRoad. With item height
        // 100, speed 1200 px/s and 2.1 s at constant speed: distance 2520, offset 120 into the
        // loop, target 1080, deceleration 1440000 / 2160 ≈ 667 px/s²; 2520 + 1080 = 3600, a whole
        // number of loops.
        long distanceTotal = Math.round(constantSpeedTime * speed);
        long currentDistance = distanceTotal % (itemHeight * 6);
        targetVariableRoad = itemHeight * 12 - currentDistance; // 2 full loops
        decelerate = (speed * speed) / (2 * targetVariableRoad);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!ended) {
            // Seconds since play, taken from the countdown's remaining time.
            double sinceStart = (Duration - millisUntilFinished) / 1000.0;
            // The slowdown request is applied on the next tick, freezing the constant phase at the
            // current time.
            if (startSlowdown) {
                constantSpeedTime = sinceStart;
                startSlowingDown();
                startSlowdown = false;
                slowingDown = true;
            }
            if (slowingDown)
                variableSpeedTime = sinceStart - constantSpeedTime;
            else
                constantSpeedTime = sinceStart;
            long constantRoad = Math.round(constantSpeedTime * speed);
            // Distance covered while slowing: v·t − ½·a·t².
            long variableRoad = Math.round(variableSpeedTime * speed - 0.5 * decelerate * variableSpeedTime * variableSpeedTime);
            long currentDistance = (constantRoad + variableRoad) % (itemHeight * 6);
            // Past three items the second view shows the remainder: with item height 100, offset
            // 350 scrolls it to 50, while offset 250 scrolls the first view to 250.
            if (currentDistance > itemHeight * 3) {
                list1.setVisibility(View.INVISIBLE);
                list2.setVisibility(View.VISIBLE);
                list2.scrollTo(0, (int) (currentDistance % (itemHeight * 3)));
            } else {
                list1.setVisibility(View.VISIBLE);
                list2.setVisibility(View.INVISIBLE);
                list1.scrollTo(0, (int) (currentDistance % (itemHeight * 3)));
            }
            // Rounding can leave variableRoad just short of the target, so it also stops once the
            // parabola's peak time (speed / decelerate) has passed.
            if (slowingDown && (variableRoad >= targetVariableRoad || variableSpeedTime * decelerate >= speed || variableRoad < 0)) { // end
                ended = true;
                list1.setVisibility(View.INVISIBLE);
                list2.setVisibility(View.VISIBLE);
                list2.scrollTo(0, itemHeight * 3);
                if (onEnd != null)
                    onEnd.onAnimationEnd(null);
                end();
            }
        }
    }

    public void slowDown(EndAnimationListener end) {
        this.onEnd = end;
        startSlowdown = true;
    }

    public void resetScroller() {
        if (list1.getVisibility() == View.VISIBLE) {
            list1.scrollTo(0, 0);
        } else if (list2.getVisibility() == View.VISIBLE) {
            list2.scrollTo(0, 3 * itemHeight);
        }
    }
}
