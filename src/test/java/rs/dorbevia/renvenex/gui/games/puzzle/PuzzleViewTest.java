/*
 * Plays one puzzle round on the test device. It checks the intro timer, the objective and status
 * texts, edits a typed word with backspace and a long press, then types a valid word, checks it
 * and waits for the score. myPoints finds the player's own scoreboard column by its text colour.
 */
package rs.dorbevia.renvenex.gui.games.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.dorbevia.renvenex.gui.games.GameTestCase;

public class PuzzleViewTest extends GameTestCase {

	/** The points in the player's own column of the scoreboard (drawn in the player's colour). */
	private int myPoints() {
		for (int i = 1; i <= 8; i++) {
			TextView points = view("player_" + i).findViewById(R.id.player_points);
			// Only the player's column uses this colour. If no column does, -1 is returned and the
			// wait for points keeps failing.
			if (points.getCurrentTextColor() == app().getColor(R.color.scoreboard_player_points)) {
				return Integer.parseInt(points.getText().toString());
			}
		}
		return -1;
	}

	@Test
	public void theLettersMakeAWordThatIsCheckedSentAndScored() throws Exception {
		// Sets the test server's game length, giving time to type, check and score before the
		// round ends.
		System.setProperty("gameserver.gameSeconds", "20");
		signIn("login_guest_btn");
		closeDialogs();
		device.command("tap start_game_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
		View root = device.current().getWindow().getDecorView();
		// the intro's timer: tens and units of its 5 s (or 4 s after its first tick)
		assertTrue(device.waitFor(() -> !text(root, R.id.right_text).isEmpty(), 10000));
		// The tens digit is in left_text and the units digit in right_text.
		String timer = text(root, R.id.left_text) + text(root, R.id.right_text);
		assertTrue(timer, timer.equals("05") || timer.equals("04"));
		String objective = app().getString(R.string.puzzle_objective);
		assertTrue(device.waitFor(() -> root.findViewById(R.id.objective_text) != null && text(root, R.id.objective_text).equals(objective), 10000));
		String solving = app().getString(R.string.puzzle_find_word);
		assertTrue(device.waitFor(() -> text(root, R.id.status_text).equals(solving), 15000));
		assertTrue(shows(R.id.bonus_holder, 4000));
		assertNotEquals("", text(root, R.id.puzzle_bonus_val));
		type("KAR");
		device.command("tap backspace_btn");
		// Backspace drops only the last letter, so KAR becomes KA.
		assertEquals("KA", text(root, R.id.puzzle_edit_field));
		view("backspace_btn").performLongClick();
		// A long press clears the whole field.
		assertEquals("", text(root, R.id.puzzle_edit_field));
		// every puzzle riddle of the stand-in's riddles.txt makes this word
		type("KARTON");
		String correct = app().getString(R.string.word_is_correct);
		assertTrue(device.waitFor(() -> text(root, R.id.word_status).equals(correct), 5000));
		device.command("tap check_button");
		assertTrue(device.waitFor(() -> myPoints() >= 12, 5000));
		// Scoring leaves the checked word in the field.
		assertEquals("KARTON", text(root, R.id.puzzle_edit_field));
	}
}
