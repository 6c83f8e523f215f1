/*
 * Plays all children at once and ends the group through an end listener on the child with the
 * longest duration.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;

public class ParallelAnimator extends GroupAnimator {

    public void onStart() {
        // An empty group ends straight away.
        if (isEmpty())
            end();
        else {
            // the group ends when its longest animation ends
            AbstractAnimator maxTimeAnimator = animations.get(0);
            // With >= the last of equal durations wins: durations 300, 500, 500 pick the third
            // child.
            for (AbstractAnimator a : animations)
                if (a.getDuration() >= maxTimeAnimator.getDuration())
                    maxTimeAnimator = a;
            // Attached before any child plays, so the group still ends if that child finishes
            // during its own play().
            maxTimeAnimator.addAnimationListener(new EndConnectionListener() {
                public void onAnimationEnd(Animation animation) {
                    if (!canceled)
                        end();
                }
            });

            for (int i = 0; i < animations.size(); i++) {
                animations.get(i).play();
            }
        }
    }

    @Override
    public long getDuration() {
        long d = 0;
        for (AbstractAnimator a : animations)
            if (a.getDuration() > d)
                d = a.getDuration();
        return d;
    }

}
