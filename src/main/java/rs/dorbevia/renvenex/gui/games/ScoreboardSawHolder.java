/*
 * Holds the saw images, their holders, the closed-saw images, the upper and bottom parts, and a
 * duplicate of each named Fake, all inflated from one layout into this frame, which starts
 * invisible. updateSize sizes and aligns every piece from a saw height and the scoreboard height,
 * then hides all four holders. Callers show and animate the holders afterwards through the
 * protected getters. Each Fake view receives the same layout parameters as its counterpart, so
 * each pair overlaps exactly.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rs.dorbevia.renvenex.R;

public class ScoreboardSawHolder extends FrameLayout {
    private ImageView topSaw;
    private ImageView bottomSaw;
    private FrameLayout topSawHolder;
    private FrameLayout bottomSawHolder;

    private FrameLayout topSawHolderFake;
    private FrameLayout bottomSawHolderFake;
    private ImageView bottomSawClosed;
    private ImageView bottomSawClosedFake;
    private ImageView topSawClosed;
    private ImageView topSawClosedFake;

    private View upperPart;
    private View upperPartFake;
    private View bottomPart;
    private View bottomPartFake;

    public ScoreboardSawHolder(Context context) {
        super(context);
        init(context);
    }

    public ScoreboardSawHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, R.layout.scoreboard_saw_holder, this);
        // The whole widget is hidden from inflation on, and nothing in this class makes it visible
        // again, so that is left to its users.
        this.setVisibility(View.INVISIBLE);

        // These casts throw ClassCastException if the layout gives an id another view type, and a
        // missing id leaves the field null until it is first used.
        topSaw = (ImageView) findViewById(R.id.top_saw);
        bottomSaw = (ImageView) findViewById(R.id.bottom_saw);
        topSawHolder = (FrameLayout) findViewById(R.id.top_saw_holder);
        bottomSawHolder = (FrameLayout) findViewById(R.id.bottom_saw_holder);

        topSawHolderFake = (FrameLayout) findViewById(R.id.top_saw_holder_fake);
        bottomSawHolderFake = (FrameLayout) findViewById(R.id.bottom_saw_holder_fake);
        bottomSawClosed = (ImageView) findViewById(R.id.bottom_saw_closed);
        bottomSawClosedFake = (ImageView) findViewById(R.id.bottom_saw_closed_fake);
        topSawClosed = (ImageView) findViewById(R.id.top_saw_closed);
        topSawClosedFake = (ImageView) findViewById(R.id.top_saw_closed_fake);

        upperPart = findViewById(R.id.saw_upper_part);
        upperPartFake = findViewById(R.id.saw_upper_part_fake);
        bottomPart = findViewById(R.id.saw_bottom_part);
        bottomPartFake = findViewById(R.id.saw_bottom_part_fake);
    }

    /**
     * width and height are the saw image size in pixels, and scoreboardHeight is the full height
     * that the saws and the parts share.
     */
    protected void updateSize(int width, int height, int scoreboardHeight) {
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(width, height);
        topParams.gravity = Gravity.TOP;
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(width, height);
        bottomParams.gravity = Gravity.BOTTOM;

        topSaw.setLayoutParams(topParams);
        bottomSaw.setLayoutParams(bottomParams);

        // Each closed image is aligned to the edge opposite its open saw: the top closed image
        // sits at the bottom of its parent and the bottom one at the top. Views in a pair share
        // one params object, so changing that object later affects both.
        topSawClosed.setLayoutParams(bottomParams);
        topSawClosedFake.setLayoutParams(bottomParams);

        bottomSawClosed.setLayoutParams(topParams);
        bottomSawClosedFake.setLayoutParams(topParams);

        // Each outer part gets half of what the saw leaves, rounded down by integer division:
        // scoreboardHeight 300 with height 100 gives 100 pixels each, and 301 also gives 100.
        FrameLayout.LayoutParams upperParams = new FrameLayout.LayoutParams(width, (scoreboardHeight - height)/2);
        upperParams.gravity = Gravity.TOP;
        upperPart.setLayoutParams(upperParams);
        upperPartFake.setLayoutParams(upperParams);

        FrameLayout.LayoutParams downerParams = new FrameLayout.LayoutParams(width, (scoreboardHeight - height)/2);
        downerParams.gravity = Gravity.BOTTOM;
        bottomPart.setLayoutParams(downerParams);
        bottomPartFake.setLayoutParams(downerParams);

        // Each holder covers its outer part plus half of the saw again, so with 300 and 100 it is
        // (300+100)/2 = 200 pixels, and the top and bottom holders overlap across the middle 100
        // pixels.
        FrameLayout.LayoutParams bottomHolderParams = new FrameLayout.LayoutParams(width, (scoreboardHeight + height)/2);
        bottomHolderParams.gravity = Gravity.BOTTOM;
        bottomSawHolder.setLayoutParams(bottomHolderParams);
        bottomSawHolderFake.setLayoutParams(bottomHolderParams);

        FrameLayout.LayoutParams topHolderParams = new FrameLayout.LayoutParams(width, (scoreboardHeight + height)/2);
        topHolderParams.gravity = Gravity.TOP;
        topSawHolder.setLayoutParams(topHolderParams);
        topSawHolderFake.setLayoutParams(topHolderParams);

        // The holders are hidden after the new sizes are set, so every call to updateSize leaves
        // them invisible, even ones that were showing.
        invalidate();

        topSawHolder.setVisibility(View.INVISIBLE);
        bottomSawHolder.setVisibility(View.INVISIBLE);
        topSawHolderFake.setVisibility(View.INVISIBLE);
        bottomSawHolderFake.setVisibility(View.INVISIBLE);
    }

    /**
     * The getters return the live views, so a caller that animates or shows one changes this
     * widget directly.
     */
    protected ImageView getTopSaw() {
        return topSaw;
    }

    protected ImageView getBottomSaw() {
        return bottomSaw;
    }

    protected FrameLayout getTopSawHolder() {
        return topSawHolder;
    }

    protected FrameLayout getTopSawHolderFake() {
        return topSawHolderFake;
    }

    protected FrameLayout getBottomSawHolder() {
        return bottomSawHolder;
    }

    protected FrameLayout getBottomSawHolderFake() {
        return bottomSawHolderFake;
    }
}
