/*
 * Plays children one after another: each child gets an end listener that starts the next, and the
 * group ends after the last.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;

public class SequenceAnimator extends GroupAnimator {
    private int nextPos = 0;

    private void startNext() {
        if (!canceled) {
            if (nextPos > (animations.size() - 1)) {
                end();
            } else {
                AbstractAnimator next = animations.get(nextPos++);
                // Added before play() so a child that ends during play(), such as one with
                // playEffective, still moves on.
                next.addAnimationListener(new AbstractAnimator.EndConnectionListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (!canceled)
                            startNext();
                    }
                });
                next.play();
            }
        }
    }

    public void onStart() {
        startNext();
    }

    @Override
    public long getDuration() {
        // Sum of all child durations, 0 for an empty group.
        long d = 0;
        for (AbstractAnimator a : animations)
            d += a.getDuration();
        return d;
    }
}
