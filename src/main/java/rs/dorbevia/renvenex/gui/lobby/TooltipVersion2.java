package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.util.Locator;

/**
 * Popup added over parent. Its position picks which of four corner triangles points back at the
 * anchor view.
 */
public class TooltipVersion2 extends RelativeLayout {

    protected FrameLayout parent;
    protected RelativeLayout content;
    protected boolean isShown;
    /**
     * These values index the array in setQuadrant (top-left, top-right, bottom-left,
     * bottom-right), so they must keep that order.
     */
    protected static final int quadrant1 = 0;
    protected static final int quadrant2 = 1;
    protected static final int quadrant3 = 2;
    protected static final int quadrant4 = 3;
    
    public TooltipVersion2(Context context) {
        super(context);
    }

    public TooltipVersion2(Context context, FrameLayout parent) {
        super(context);
        this.parent = parent;
    }

    /**
     * Adds this view to parent. Calling it again while shown throws, because a view that already
     * has a parent cannot be added again. A click anywhere on the tooltip closes it.
     */
    public void show() {
        isShown = true;
        parent.addView(this);
        setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
    
    public void close() {
        parent.removeView(this);
        isShown = false;
    }
    
    /**
     * Overrides View.isShown. It reports only the flag set by show and close, not whether the view
     * or its ancestors are visible.
     */
    public boolean isShown() {
        return isShown;
    }
    
    /**
     * parent and content must be set first. width and height are dimension resource ids, not
     * pixels. If parent has not been laid out, its size is 0 and every anchor falls in the right
     * and lower branches. An anchor exactly on a centre line counts as right or lower.
     */
    protected void setPosition(View ref, int width, int height, int lineOffset) {
        
        // The triangles come from this inflation, so it must run before setQuadrant.
        View.inflate(this.getContext(), R.layout.tooltip_version_2_background, (RelativeLayout) findViewById(R.id.tooltip_background_container));
        
        int[] pos = Locator.getCentralLocation(ref);
        int windowCentralWidth = parent.getWidth() / 2;
        int windowCentralHeight = parent.getHeight() / 2;
        
        int quadrant = quadrant1; // default quadrant
        
        int tooltipWidth = (int) getResources().getDimension(width);
        int tooltipHeight = (int) getResources().getDimension(height);
        
        // Vertical example: an anchor y of 1000 with height 200 and lineOffset 40 puts a lower
        // tooltip's top at 760, with its bottom edge 40 above the anchor.
        if (pos[0] < windowCentralWidth) {
            // left side of middle
            if (pos[1] < windowCentralHeight) {
                // first quadrant
                quadrant = quadrant1; // already set as default
                // we have to move tooltip little lower from the element that invoked it
                pos[1] += lineOffset; // offset the position for the height of the line
            } else {
                // third quadrant
                quadrant = quadrant3;
                // tooltip goes above the element that invoked it
                pos[1] -= tooltipHeight + lineOffset;
            }
            // left side of tooltip is moved to the left of the centre of the component by the tooltip offset
            pos[0] = (int) (pos[0] - getResources().getDimension(R.dimen.tooltip_left_offset));
        } else {
            // right side of middle
            if (pos[1] < windowCentralHeight) {
                // second quadrant
                quadrant = quadrant2;
                // we have to move tooltip little lower from the element that invoked it
                pos[1] += lineOffset;
            } else {
                // fourth quadrant
                quadrant = quadrant4;
                // tooltip goes above the element that invoked it
                pos[1] -= tooltipHeight + lineOffset;
            }
            
            // Mirror of the left case: the tooltip's right edge sits tooltip_left_offset to the
            // right of the anchor. An anchor x of 800 with width 300 and offset 40 gives a left
            // margin of 540.
            pos[0] = pos[0] - tooltipWidth + (int) getResources().getDimension(R.dimen.tooltip_left_offset);
        }
        
        setQuadrant(quadrant);
        LayoutParams params = new LayoutParams(tooltipWidth, tooltipHeight);
        params.setMargins(pos[0], pos[1], 0, 0);
        content.setLayoutParams(params);
    }

    protected void setQuadrant(int quadrant) {
        View top_left = findViewById(R.id.top_left_triangle);
        View top_right = findViewById(R.id.top_right_triangle);
        View bottom_left = findViewById(R.id.bottom_left_triangle);
        View bottom_right = findViewById(R.id.bottom_right_triangle);
        
        View[] quadrants = {top_left, top_right, bottom_left, bottom_right};
        // Only turns one triangle on. The others keep whatever visibility the inflated layout
        // gives them.
        quadrants[quadrant].setVisibility(VISIBLE);
    }
    
}
