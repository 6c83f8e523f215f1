/*
 * Letter table that tracks the player's current drag selection and draws half-transparent lines
 * over words. addLetterIfOk anchors a selection at the first touched cell and rebuilds it as a
 * straight row, column or diagonal run to the latest cell. getWord and getSolution read that run,
 * and clearWord resets it. registerSolution adds a lasting line, coloured by whether the local
 * player found the word, and onDraw paints those lines first and the current selection on top.
 * Cells are addressed by row (child TableRow index) and column (child index within that row).
 */
package rs.dorbevia.renvenex.gui.games.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.games.wordsearch.message.WordSearchFound;
import rs.renvenex.games.wordsearch.message.WordSearchSolution;

public class WordSearchHolder extends TableLayout {

    /**
     * Selected cells in order, starting with the anchor cell; empty when nothing is selected.
     */
    private ArrayList<WordSearchLetter> currentWord = new ArrayList<>();
    /**
     * Found-word lines, all redrawn on every onDraw.
     */
    private ArrayList<WordSearchLine> lines = new ArrayList<>();
    /**
     * Stroke width in pixels for every line; stays 0 until setLineThickness is called.
     */
    private int thickLine;

    private int colorNeutral;
    private int colorGreen;
    private int colorYellow;

    public WordSearchHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A TableLayout skips onDraw by default, so without this no lines would ever appear.
        setWillNotDraw(false);
        colorNeutral = ContextCompat.getColor(getContext(), R.color.word_search_neutral);
        colorGreen = ContextCompat.getColor(getContext(), R.color.word_search_green);
        colorYellow = ContextCompat.getColor(getContext(), R.color.word_search_yellow);
    }

    /**
     * Joins the text of each selected cell from the anchor to the end; returns an empty string
     * when no cell is selected.
     */
    public String getWord() {
        String res = "";
        if (currentWord != null) {
            for (int i = 0; i < currentWord.size(); i++) {
                res += currentWord.get(i).letter.getText();
            }
        }
        return res;
    }

    public void clearWord() {
        currentWord.clear();
        // Redraws so the selection line disappears.
        invalidate();
    }

    public void setLineThickness(int th) {
        this.thickLine = th;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        drawAllLines(canvas);
        if (currentWord != null && currentWord.size() > 0) {
            // The current selection is drawn as one line from its anchor to its last cell.
            drawLine(currentWord.get(0), currentWord.get(currentWord.size() - 1), canvas, thickLine, colorNeutral);
        }
    }

    private void drawAllLines(Canvas canvas) {
        for (int i = 0; i < lines.size(); i++) {
            // Green marks words the local player found; yellow marks words found by others.
            drawLine(lines.get(i).startLetter, lines.get(i).endLetter, canvas, thickLine, lines.get(i).isMe ? colorGreen : colorYellow);
        }
    }

    /**
     * draw a thick line between the centres of two letters
     */
    private void drawLine(WordSearchLetter letterStart, WordSearchLetter letterEnd, android.graphics.Canvas canvas, int thickLine, int lineColor) {
        Paint paint = new Paint();
        paint.setStrokeWidth(thickLine);
        paint.setColor(lineColor);
        // setColor also sets alpha, so the half-transparent alpha must come after it or it would
        // be overwritten.
        paint.setAlpha(128);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The x position comes from the cell's x within its row, and the y position from the row's
        // y in this table, because a cell's own y is relative to its row.
        float s_x = letterStart.letter.getX() + letterStart.letter.getWidth() / 2;
        float s_y = getChildAt(letterStart.row).getY() + letterStart.letter.getHeight() / 2;

        float e_x = letterEnd.letter.getX() + letterEnd.letter.getWidth() / 2;
        float e_y = getChildAt(letterEnd.row).getY() + letterEnd.letter.getHeight() / 2;

        canvas.drawLine(s_x, s_y, e_x, e_y, paint);
    }

    /**
     * return true if added
     */
    public boolean addLetterIfOk(FontTextView letterTextView, int x, int y) {
        boolean res = false;
        // The first accepted cell becomes the anchor, wherever it is.
        if (currentWord.size() <= 0) {
            currentWord.add(new WordSearchLetter(letterTextView, x, y));
            res = true;
        } else {
            // Touching the cell that already ends the run changes nothing and returns false.
            if (!(currentWord.get(currentWord.size() - 1).row == x && currentWord.get(currentWord.size() - 1).column == y)) {
                WordSearchLetter letterTarget = currentWord.get(0);
                // The step count is the larger axis gap. A run is straight only if each axis gap
                // is 0 or equal to it: from anchor (2,1), cell (5,4) gives gaps 3 and 3, a
                // diagonal, while (5,3) gives 3 and 2 and is rejected.
                int distance = Math.max(Math.abs(letterTarget.row - x), Math.abs(letterTarget.column - y));
                if ((Math.abs(letterTarget.row - x) == 0 || Math.abs(letterTarget.row - x) == distance)
                        &&
                        (Math.abs(letterTarget.column - y) == 0 || Math.abs(letterTarget.column - y) == distance)) {
                    //we have found a proper line
                    currentWord.clear();
                    // Rebuilding from the anchor each time lets the run shrink or change direction
                    // as the finger moves, instead of only growing.
                    currentWord.add(letterTarget);
                    // Each step moves one cell toward the target on every axis that differs: from
                    // anchor (2,1) toward (5,4) this adds (3,2), (4,3) and (5,4).
                    for (int i = 1; i <= distance; i++) {
                        int newX = letterTarget.row;
                        int newY = letterTarget.column;
                        if (x < letterTarget.row) {
                            newX = letterTarget.row - i;
                        } else if (x > letterTarget.row) {
                            newX = letterTarget.row + i;
                        }
                        if (y < letterTarget.column) {
                            newY = letterTarget.column - i;
                        } else if (y > letterTarget.column) {
                            newY = letterTarget.column + i;
                        }
                        currentWord.add(new WordSearchLetter(findLetter(newX, newY), newX, newY));
                        invalidate();
                    }
                    res = true;
                } else {
                    //the choice is not ok
                }
            }
        }
        return res;
    }

    /**
     * Returns null when the row index is not a TableRow or the column is not a FontTextView,
     * including out-of-range indexes, for which getChildAt yields null.
     */
    private FontTextView findLetter(int x, int y) {
        FontTextView res = null;
        if (getChildAt(x) instanceof TableRow && ((TableRow) getChildAt(x)).getChildAt(y) instanceof FontTextView) {
            res = (FontTextView) ((TableRow) getChildAt(x)).getChildAt(y);
        }
        return res;
    }

    /**
     * Expects a non-empty selection. Reports the word together with the anchor and end coordinates
     * as row and column.
     */
    public WordSearchSolution getSolution() {
        return new WordSearchSolution(getWord(), currentWord.get(0).row, currentWord.get(0).column,
                currentWord.get(currentWord.size() - 1).row, currentWord.get(currentWord.size() - 1).column);
    }

    public void registerSolution(WordSearchFound msg, boolean isMe) {
        // The message's x and y values are used as row and column.
        lines.add(new WordSearchLine(msg.xStart, msg.yStart, msg.xEnd, msg.yEnd, isMe));
        invalidate();
    }

    /**
     * Pairs a cell view with its row and column, the coordinates used by the selection and the
     * solution.
     */
    public class WordSearchLetter {
        private FontTextView letter;
        public int row;
        public int column;

        public WordSearchLetter(FontTextView letterTextView, int x, int y) {
            this.letter = letterTextView;
            this.row = x;
            this.column = y;
        }
    }

    private class WordSearchLine {
        private WordSearchLetter startLetter;
        private WordSearchLetter endLetter;
        public boolean isMe;

        public WordSearchLine(int xStart, int yStart, int xEnd, int yEnd, boolean isMe) {
            // Cell views are looked up once, here, so the grid must already be built when a
            // solution is registered.
            startLetter = new WordSearchLetter(findLetter(xStart, yStart), xStart, yStart);
            endLetter = new WordSearchLetter(findLetter(xEnd, yEnd), xEnd, yEnd);
            this.isMe = isMe;
        }
    }
}
