/*
 * Drives the RenveNex game through the GameTestCase device. start() opens the game, waits for the
 * six letter tiles, and returns the listed words by matching the tiles' sorted letters against a
 * riddle file on the test classpath. A drag over the tiles that spell a word is then judged by
 * mine(), which collects the solution labels drawn in the player's colour. letter(), letters() and
 * mine() read views of the open game, so start() must run first.
 */
package rs.dorbevia.renvenex.gui.games.renvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameTestCase;
import rs.dorbevia.renvenex.gui.games.WordHolder;

/** Native graphics: the fonts measure the words as they are drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenveNexViewTest extends GameTestCase {

	@Test
	public void aListedWordDraggedOverTheLettersIsRevealed() throws Exception {
		// The first listed word, in the riddle file's order, is the one the ellipsis check below
		// expects to fit its holder.
		String word = start().get(0);
		drag(letters(word));
		assertTrue(device.waitFor(() -> mine().size() == 1, 3000));
		assertEquals(word, mine().get(0).getText().toString());
		// the first listed word (all six letters) fits its holder
		assertEquals(0, mine().get(0).getLayout().getEllipsisCount(0));
	}

	@Test
	public void aWordNotListedTurnsRedAndIsNotRevealed() throws Exception {
		List<String> words = start();
		String word = "";
		// The loop body is empty because all the work is in the condition. It tries each run of
		// three adjacent tiles (1-3, then 2-4, ...) and stops at the first run that is not a
		// listed word; that run is left in word.
		for (int i = 1; words.contains(word = letter(i) + letter(i + 1) + letter(i + 2)); i++) {
		}
		drag(letters(word));
		assertEquals(Color.RED, ((TextView) view(R.id.word_status)).getCurrentTextColor());
		// Gives a wrongly accepted word time to be revealed before checking that none is.
		device.command("wait 1000");
		assertTrue(mine().isEmpty());
	}

	/** Plays up to solving; the listed words, from the stand-in's riddle with the letters shown. */
	private List<String> start() throws Exception {
		play("RenveNex");
		// The game is ready once the top container no longer takes clicks and tile 6 has text,
		// waiting at most 15 s.
		assertTrue(device.waitFor(() -> !view(R.id.game_top_container).isClickable() && letter(6).length() > 0, 15000));
		// Lowercasing and sorting both letter sets makes the match independent of tile order and
		// case.
		char[] shown = (letter(1) + letter(2) + letter(3) + letter(4) + letter(5) + letter(6)).toLowerCase(Locale.ROOT).toCharArray();
		Arrays.sort(shown);
		try (InputStream in = getClass().getResourceAsStream("/gameserver/riddles.txt")) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
				// A line reads like "renvenex:letters|word word ...". The prefix is removed before
				// splitting on the pipe, and the prefix test follows, so lines of other games are
				// parsed but never returned.
				String[] riddle = line.replace("renvenex:", "").split("\\|");
				char[] letters = riddle[0].trim().toCharArray();
				Arrays.sort(letters);
				if (line.startsWith("renvenex:") && Arrays.equals(letters, shown)) {
					// The words are uppercased to compare with the tile text and kept in file
					// order.
					return Arrays.asList(riddle[1].trim().toUpperCase(Locale.ROOT).split("\\s+"));
				}
			}
		}
		throw new AssertionError("no riddle of these letters");
	}

	private String letter(int letter) {
		return ((TextView) view("renvenex_letter" + letter)).getText().toString();
	}

	private TextView[] letters(String word) {
		TextView[] path = new TextView[word.length()];
		for (int k = 0; k < path.length; k++) {
			for (int i = 1; i <= 6; i++) {
				// When a letter occurs on more than one tile, the last matching tile wins, so a
				// repeated letter maps to the same tile each time.
				if (letter(i).equals(word.substring(k, k + 1))) {
					path[k] = view("renvenex_letter" + i);
				}
			}
		}
		return path;
	}

	/** The labels of the words revealed in the player's colour. */
	private List<TextView> mine() {
		List<TextView> words = new ArrayList<>();
		int colour = ContextCompat.getColor(device.current(), R.color.puzzle_bonus_value_text_color);
		for (int c = 1; c <= 4; c++) {
			ViewGroup column = view("renvenex_solution_column" + c);
			for (int i = 0; i < column.getChildCount(); i++) {
				TextView label = ((WordHolder) column.getChildAt(i)).getWordLabel();
				// Only labels in the bonus value colour count; labels in any other colour are left
				// out.
				if (label.getCurrentTextColor() == colour) {
					words.add(label);
				}
			}
		}
		return words;
	}
}
