package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Start-only listener; end and repeat are no-ops and cannot be overridden.
 */
public abstract class StartAnimationListener implements AnimationListener {
    public abstract void onAnimationStart(Animation arg0);

    public final void onAnimationEnd(Animation arg0) {
    }

    public final void onAnimationRepeat(Animation arg0) {
    }
}
