/*
 * Lets callers handle only the start of an animation; the end and repeat callbacks are final and
 * empty.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class StartAnimationListener implements AnimationListener {
    public abstract void onAnimationStart(Animation animation);

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
