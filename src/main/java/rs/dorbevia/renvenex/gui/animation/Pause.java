/*
 * Waits pause milliseconds: the interval equals the pause, so the run at pause ends it, and a
 * pause of 0 ends at once.
 */
package rs.dorbevia.renvenex.gui.animation;

import java.util.Timer;

public class Pause extends CountDownAnimator {

    public Pause(Timer t, long pause) {
        super(t, pause, pause);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void setDuration(long millis) {
        duration = millis;
        interval = millis;
    }
}
