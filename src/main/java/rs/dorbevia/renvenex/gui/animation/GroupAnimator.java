/*
 * Holds child animators for the parallel and sequence groups. When the group plays with
 * playEffective set, each child also plays immediately and the group then ends; ending, cancelling
 * and resetting the group pass on to every child.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;

import java.util.ArrayList;

public abstract class GroupAnimator extends AbstractAnimator {
    protected ArrayList<AbstractAnimator> animations = new ArrayList<AbstractAnimator>();

    public void play() {
        canceled = false;
        finished = false;

        playing = true;
        for (Animation.AnimationListener l : listeners)
            l.onAnimationStart(null);

        if (playEffective) {
            for (AbstractAnimator anim : animations) {
                anim.setPlayEffective(true);
                anim.play();
            }
            this.end();
        } else {
            this.onStart();
        }
    }

    public void addAnimator(AbstractAnimator a) {
        animations.add(a);
    }

    public boolean isEmpty() {
        return (animations.size() == 0);
    }

    public void onEnd() {
        // Children that already finished ignore end(), so only those still running are ended.
        for (AbstractAnimator anim : animations)
            anim.end();
    }

    @Override
    protected void onCancel(int type) {
        for (AbstractAnimator a : animations)
            a.cancel(type);
    }

    /**
     * Removes connection listeners from the group and from each child, including those that
     * chained its steps.
     */
    public void reset() {
        super.reset();
        for (AbstractAnimator a : animations)
            a.reset();
    }

    @Override
    public void setDuration(long millis) {
        // Every child gets the same value, so a sequence of n children then totals n times millis.
        for (AbstractAnimator a : animations)
            a.setDuration(millis);
    }
}
