/*
 * Animates a text view through CloneViewAnimator.
 */
package rs.dorbevia.renvenex.gui.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import rs.dorbevia.renvenex.util.CloneViewTool;

public class CloneTextViewAnimator extends CloneViewAnimator {

    /**
     * Animates a copy built by CloneViewTool from the text view and the given layout id, not the
     * original.
     */
    public CloneTextViewAnimator(ViewGroup animationContainer, TextView tv, int clonedLayoutId, Animation animation, long duration, boolean fillAfter, boolean fillBefore) {
        super(animationContainer, CloneViewTool.getClonedTextView(tv, clonedLayoutId), animation, duration, fillAfter, fillBefore);
    }

}
