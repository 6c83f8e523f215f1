/*
 * A plain ImageView for an achievement icon; calling open() swaps its background to the
 * unlocked-achievement drawable.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import rs.dorbevia.renvenex.R;

public class AchievementIcon extends ImageView {

    public AchievementIcon(Context context) {
        super(context);
    }
    
    public AchievementIcon(Context context, AttributeSet attrs) {
        super(context, attrs);           
    }
    
    /**
     * Changes only the background; whatever image the view shows is left as it is.
     */
    public void open(){
        setBackgroundResource(R.drawable.achievements_unlocked_background);
    }    
}
