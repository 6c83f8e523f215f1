/*
 * Tests the word search grid. start() opens the game and waits until grid cell (7,7) exists.
 * find() then locates the first word on an 8×8 grid as a start cell plus a row and column step.
 * The tests drag across grid cells and check that the word's label gets the strike-through flag.
 * One test also renders the grid onto a recording canvas to check the colour and end points of the
 * line drawn over the word.
 */
package rs.dorbevia.renvenex.gui.games.wordsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameTestCase;
import rs.dorbevia.renvenex.gui.games.WordHolder;

public class WordSearchViewTest extends GameTestCase {

	@Test
	public void aStraightDragOverAWordStrikesItAndDrawsItsLine() throws Exception {
		WordHolder first = start();
		int[] w = find(first.getWordText());
		int n = first.getWordText().length() - 1;
		// The end cell is the start plus (length−1) steps. For example, a five-letter word at
		// (2,3) with step (1,1) ends at (6,7).
		TextView start = letter(w[0], w[1]), end = letter(w[0] + n * w[2], w[1] + n * w[3]);
		drag(start, end);
		assertTrue(device.waitFor(() -> struck(first), 3000));
		WordSearchHolder grid = view(R.id.wordsearch_table);
		Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
		grid.draw(canvas);
		ShadowCanvas.LinePaintHistoryEvent line = shadowOf(canvas).getDrawnLine(0);
		// Only the RGB parts are compared because the alpha is masked off on both sides.
		assertEquals(ContextCompat.getColor(grid.getContext(), R.color.word_search_green) & 0xffffff, line.paint.getColor() & 0xffffff);
		// A tolerance of 1 px allows for the integer halving in centreX and centreY.
		assertArrayEquals(new float[] {centreX(start), centreY(start), centreX(end), centreY(end)},
				new float[] {line.startX, line.startY, line.stopX, line.stopY}, 1);
	}

	@Test
	public void cellsOffTheLineAreLeftOut() throws Exception {
		WordHolder first = start();
		int[] w = find(first.getWordText());
		int n = first.getWordText().length() - 1, r = w[0] + n * w[2], c = w[1] + n * w[3];
		// on from the last letter to a side neighbour that no straight line from the first one reaches
		TextView off = null;
		for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
			// dx and dy are the distances from the word's first cell to the neighbour. If they
			// differ and neither is zero, the neighbour is on no row, column or diagonal through
			// the first cell.
			int dx = Math.abs(r + d[0] - w[0]), dy = Math.abs(c + d[1] - w[1]);
			if (off == null && dx != dy && dx != 0 && dy != 0) {
				off = letter(r + d[0], c + d[1]);
			}
		}
		// The drag runs past the word's end onto that off-line cell. The word must still be
		// struck, so the off-line cell is left out of the selection.
		drag(letter(w[0], w[1]), letter(r, c), off);
		assertTrue(device.waitFor(() -> struck(first), 3000));
	}

	private WordHolder start() throws Exception {
		play("WordSearch");
		WordHolder first = view(R.id.ws_word_holder_1);
		assertTrue(first instanceof WordHolderWS);
		// Cell (7,7) is the last cell of the 8×8 grid, so its presence means the grid has been
		// filled.
		assertTrue(device.waitFor(() -> !view(R.id.game_top_container).isClickable() && letter(7, 7) != null, 15000));
		return first;
	}

	private TextView letter(int row, int column) {
		TableRow tr = (TableRow) ((WordSearchHolder) view(R.id.wordsearch_table)).getChildAt(row);
		// ViewGroup.getChildAt returns null for an index out of range, so any cell outside the
		// grid comes back as null rather than throwing.
		return tr == null ? null : (TextView) tr.getChildAt(column);
	}

	/** Where WordSearchHolder draws a line end: the letter's centre in the grid. */
	private float centreX(View letter) {
		// The width is halved with integer division before it is added to the float X.
		return letter.getX() + letter.getWidth() / 2;
	}

	private float centreY(View letter) {
		// The letter's own Y is relative to its TableRow, so the row's Y is used to place the
		// centre in grid coordinates.
		return ((View) letter.getParent()).getY() + letter.getHeight() / 2;
	}

	/** Row, column and direction (row step, column step) of the word in the grid, read any way. */
	private int[] find(String word) {
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				for (int dr = -1; dr <= 1; dr++) {
					for (int dc = -1; dc <= 1; dc++) {
						String read = "";
						// Reading stops at the grid edge, where letter() returns null, and never
						// starts for the zero step. A partial read is shorter than the word, so it
						// cannot match.
						for (int k = 0; k < word.length() && (dr != 0 || dc != 0) && letter(r + k * dr, c + k * dc) != null; k++) {
							read += letter(r + k * dr, c + k * dc).getText();
						}
						if (read.equals(word)) {
							return new int[] {r, c, dr, dc};
						}
					}
				}
			}
		}
		throw new AssertionError(word + " is not in the grid");
	}

	private boolean struck(WordHolder holder) {
		return (holder.getWordLabel().getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}
}
