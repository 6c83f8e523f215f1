/*
 * Lets callers handle only the end of an animation; the start and repeat callbacks are final and
 * empty.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class EndAnimationListener implements AnimationListener {
    public final void onAnimationStart(Animation animation) {
    }

    public abstract void onAnimationEnd(Animation animation);

    public final void onAnimationRepeat(Animation animation) {
    }
}
