package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * End-only listener; start and repeat are no-ops and cannot be overridden.
 */
public abstract class EndAnimationListener implements AnimationListener {
    public final void onAnimationStart(Animation arg0) {
    }

    public abstract void onAnimationEnd(Animation arg0);

    public final void onAnimationRepeat(Animation arg0) {
    }
}
