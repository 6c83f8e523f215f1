/*
 * Draws straight lines joining the centres of the selected letter views, in selection order, with
 * a colour that follows the word status state. RenveNexView hands it the live selection list and
 * the status, and each setter calls invalidate so the lines are redrawn.
 */
package rs.dorbevia.renvenex.gui.games.renvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class LetterHolder extends RelativeLayout {
    private ArrayList<FontTextView> currentWord;
    public RelativeLayout percentHolder;
    private int statusState;

    public LetterHolder(Context context) {
        super(context);
    }

    public LetterHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * ViewGroups skip onDraw by default, and clearing the will-not-draw flag here is what lets the
     * connecting lines appear.
     */
    public void setPercentHolder(RelativeLayout percentHolder) {
        this.percentHolder = percentHolder;
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentWord != null) {
            FontTextView prevFTV = null;
            // Each letter after the first is joined to the one before it, so n selected letters
            // give n-1 segments, and zero or one letter draws nothing.
            for (FontTextView ftv : currentWord) {
                if (prevFTV != null) {
                    Paint paint = new Paint();
                    paint.setStrokeWidth((int) getResources().getDimension(R.dimen.letter_holder_stroke_width));
                    paint.setColor(getProperColor());

                    float startX = prevFTV.getX() + prevFTV.getWidth() / 2;
                    float startY = prevFTV.getY() + prevFTV.getHeight() / 2;

                    float stopX = ftv.getX() + ftv.getWidth() / 2;
                    float stopY = ftv.getY() + ftv.getHeight() / 2;

                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }

                prevFTV = ftv;
            }
        }
    }

    /**
     * StateUnknown, which the view passes for words under three letters, and any other unlisted
     * value fall through to the normal letter text colour.
     */
    private int getProperColor() {
        int color;

        switch (statusState) {
            case RenveNexView.StateCorrect:
                color = Color.GREEN;
                break;
            case RenveNexView.StateWrong:
                color = Color.RED;
                break;
            case RenveNexView.StateNeutral:
                color = Color.YELLOW;
                break;
            default:
                color = ContextCompat.getColor(getContext(), R.color.puzzle_letter_button_text);
        }

        return color;
    }

    /**
     * The list is kept by reference, so the caller calls this again after each change to force a
     * redraw.
     */
    public void setCurrentWord(ArrayList<FontTextView> currentWord) {
        this.currentWord = currentWord;
        invalidate();
    }

    public void setWordStatusState(int state) {
        this.statusState = state;
        invalidate();
    }
}
