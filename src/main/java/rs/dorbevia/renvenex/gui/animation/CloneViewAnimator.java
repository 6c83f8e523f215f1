package rs.dorbevia.renvenex.gui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Adds the view to the container on start, unless it already has a parent, and removes it only on
 * cancel. After a normal end it stays in the container.
 */
public abstract class CloneViewAnimator extends ViewAnimator {

    private ViewGroup animationContainer;

    public CloneViewAnimator(ViewGroup animationContainer, View v, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
        super(v, animation, duration, fillAfter, fillBefore);
        this.animationContainer = animationContainer;
    }

    public void onStart() {
        // Added before super.onStart() so the view is attached when its animation starts; a view
        // that already has a parent (a replay, or a view animated in place) stays where it is.
        if (view.getParent() == null)
            animationContainer.addView(view);
        super.onStart();
    }

    public void onEnd() {
        super.onEnd();
    }

    @Override
    protected void onCancel(int type) {
        super.onCancel(type);
        animationContainer.removeView(view);
    }
}
