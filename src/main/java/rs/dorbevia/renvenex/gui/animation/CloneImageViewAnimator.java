/*
 * Animates an image view through CloneViewAnimator, which places the view in the animation
 * container.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import rs.dorbevia.renvenex.util.CloneViewTool;

public class CloneImageViewAnimator extends CloneViewAnimator {

    /**
     * Animates a copy made by CloneViewTool, leaving the original view in place.
     */
    public CloneImageViewAnimator(ViewGroup animationContainer, ImageView iv, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
        super(animationContainer, CloneViewTool.getClonedImageView(iv), animation, duration, fillAfter, fillBefore);
    }

    /**
     * The inPlace flag only selects this overload: the given view itself is animated.
     */
    public CloneImageViewAnimator(boolean inPlace, ViewGroup animationContainer, ImageView iv, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
        super(animationContainer, iv, animation, duration, fillAfter, fillBefore);
    }

}
