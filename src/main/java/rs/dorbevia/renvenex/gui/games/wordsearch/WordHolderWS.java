/*
 * Word-search version of the word label in the task list. It inflates its own layout and binds
 * wordLabel, which colour and text size then act on. Its points methods do nothing.
 */
package rs.dorbevia.renvenex.gui.games.wordsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.WordHolder;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class WordHolderWS extends WordHolder {

    public WordHolderWS(Context context) {
        super(context);
    }

    public WordHolderWS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // Must bind wordLabel, because setColor and setTextSize below dereference it.
        View.inflate(context, R.layout.word_holder_ws, this);
        wordLabel = (FontTextView) findViewById(R.id.word_label_ws);
    }

    @Override
    public void setPoints(int bonus) {

    }

    @Override
    public void setPointsTextColor(int color) {

    }

    @Override
    public void setColor(int color) {
        wordLabel.setTextColor(color);
    }

    @Override
    public void setTextSize(float dimension) {
        // The size is taken in pixels, so callers pass a resolved dimension such as the result of
        // getDimension.
        wordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
    }
}
