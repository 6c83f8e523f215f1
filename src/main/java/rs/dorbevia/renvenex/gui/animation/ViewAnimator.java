/*
 * Wraps an Android view Animation as an animator. onStart() restarts it on the view with a
 * listener that calls end() when Android reports completion, onEnd() removes that listener, and
 * onCancel() stops the animation and clears it from the view. Duration reads and writes go to the
 * Animation itself.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class ViewAnimator extends AbstractAnimator {

    protected View view;
    protected Animation animation;

    public ViewAnimator(View view, Animation animation) {
        this(view, animation, true);
    }

    public ViewAnimator(View view, Animation animation, boolean fillAfter) {
        this(view, animation, 0, fillAfter, true);
    }

    public ViewAnimator(View view, Animation animation, long duration, boolean fillAfter) {
        this(view, animation, duration, fillAfter, true);
    }

    public ViewAnimator(View view, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
        this.view = view;
        this.animation = animation;
        this.animation.setFillAfter(fillAfter);
        this.animation.setFillBefore(fillBefore);
        // A duration of 0 or less keeps the Animation's own duration.
        if (duration > 0)
            this.animation.setDuration(duration);
    }

    public void onStart() {
        // Clearing first stops whatever animation the view was running.
        view.clearAnimation();
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // cancel() sets canceled before onCancel() runs, so the end callback fired by
                // animation.cancel() does not also call end().
                if (!isFinished() && !canceled) {
                    end();
                }
            }
        });
        view.startAnimation(animation);
    }

    public void onEnd() {
        animation.setAnimationListener(null);
    }

    @Override
    public long getDuration() {
        return animation.getDuration();
    }

    @Override
    public void setDuration(long millis) {
        animation.setDuration(millis);
    }

    @Override
    protected void onCancel(int type) {
        animation.cancel();
        view.clearAnimation();
    }
}
