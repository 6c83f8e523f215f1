/*
 * A single row widget that shows a word on the left and a points value on the right, over a square
 * background, all inflated from one layout in both constructors. recalculateLayout sizes the three
 * child views from the row height, so it has to run once that height is known. After that, the
 * setters change the text, colour, size or strike-through of the labels. isSolved is a flag that
 * only callers read and write.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class WordHolder extends RelativeLayout {

    protected FontTextView wordLabel;

    private FontTextView pointsLabel;

    private View pointsBackground;

    /**
     * Set and read only by callers. ConcatView checks it so that solved words skip points
     * animations and the end-of-game reveal.
     */
    private boolean isSolved;


    public WordHolder(Context context) {
        super(context);
        init(context);
    }

    public WordHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        inflate(context, R.layout.word_holder, this);
        wordLabel = (FontTextView) findViewById(R.id.word_label);
        pointsLabel = (FontTextView) findViewById(R.id.word_points_label);
        pointsBackground = findViewById(R.id.word_points_background);
    }

    /**
     * Every size comes from the row height. For example, 48 px gives a 36 px points square, 32 px
     * text in both labels and a 6 px margin. The word label then keeps 24 px on the left and 48 px
     * (2*6+36) on the right, so its text stops short of the points.
     */
    public void recalculateLayout(int layoutHeight) {
        final int pointsLabelSize = (int) (0.75F * layoutHeight);
        final int pointsLabelTextSize = 2 * layoutHeight / 3;
        final int pointsLabelMargin = layoutHeight / 8;
        final int wordLabelTextSize = 2 * layoutHeight / 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        //FIXME hardkodirane konstante
        params.setMargins(layoutHeight / 2, 0, 2 * pointsLabelMargin + pointsLabelSize, 0);
        wordLabel.setLayoutParams(params);
        wordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordLabelTextSize);
        wordLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // The points label is as wide as the background square and has the same right margin, so
        // its centred text lines up with the square horizontally.
        params = new RelativeLayout.LayoutParams(pointsLabelSize, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, pointsLabelMargin, 0);
        pointsLabel.setLayoutParams(params);
        pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pointsLabelTextSize);
        pointsLabel.setGravity(Gravity.CENTER);

        // The top and bottom margins plus the square's side add up to the row height, for example
        // 6 + 36 + 6 = 48.
        params = new RelativeLayout.LayoutParams(pointsLabelSize, pointsLabelSize);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, pointsLabelMargin, pointsLabelMargin, pointsLabelMargin);
        pointsBackground.setLayoutParams(params);
    }

    public void setWord(String word) {
        wordLabel.setText(word);
    }

    public void setPoints(int bonus) {
        pointsLabel.setText(bonus + "");
    }

    public void setWordTextColor(int color) {
        wordLabel.setTextColor(color);
    }

    public void setPointsTextColor(int color) {
        pointsLabel.setTextColor(color);
    }

    public FontTextView getWordLabel() {
        return wordLabel;
    }

    public String getWordText() {
        return wordLabel.getText().toString();
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setSolved(boolean solved) {
        isSolved = solved;
    }

    public void setColor(int color) {
        wordLabel.setTextColor(color);
        pointsLabel.setTextColor(color);
    }

    /**
     * ORs in the strike-through flag so the label's existing paint flags are kept; the points
     * label is not struck through.
     */
    public void setPaintFlags() {
        wordLabel.setPaintFlags(wordLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Gives both labels the same pixel size, replacing the separate sizes set by
     * recalculateLayout.
     */
    public void setTextSize(float dimension) {
        wordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
    }
}
