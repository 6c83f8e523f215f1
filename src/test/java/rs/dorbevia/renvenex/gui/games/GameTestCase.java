package rs.dorbevia.renvenex.gui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;

import android.view.View;
import android.widget.TextView;

import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

/** Plays a sequence of one game (the stand-in's gameserver.games) from a guest login, with short times. */
public abstract class GameTestCase extends AppTestCase {

	@After
	public void allGames() {
		System.clearProperty("gameserver.games");
		System.clearProperty("gameserver.gameSeconds");
	}

	/** Logs in as a guest, taps play and waits until the game's board shows. */
	protected void play(String game) throws Exception {
		System.setProperty("gameserver.games", game);
		System.setProperty("gameserver.gameSeconds", "10");
		signIn("login_guest_btn");
		// the play button reads the server status, which answers the first ping
		assertTrue(device.waitFor(() -> app().getPlayerController().getServerStatus() != null, 5000));
		device.command("tap start_game_btn");
		assertTrue(shows(R.id.main_game_container, 30000));
	}

	protected <T extends View> T view(int id) {
		return device.current().findViewById(id);
	}

	protected <T extends View> T view(String idName) {
		return view(device.current().getResources().getIdentifier(idName, "id", device.current().getPackageName()));
	}

	/** The text of a view inside the given one. */
	protected String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** Taps, for each letter of the word, a puzzle letter button not used yet that shows it. */
	protected void type(String word) throws Exception {
		for (char c : word.toCharArray()) {
			for (int i = 1; i <= 12; i++) {
				View button = view("letter_btn_" + i);
				if (button.findViewById(R.id.letter_image_over).isEnabled() && text(button, R.id.letter_label).equals("" + c)) {
					device.command("tap letter_btn_" + i);
					break;
				}
			}
		}
	}

	/** Drags a finger through the centres of the views. */
	protected void drag(View... views) throws Exception {
		String line = "swipe";
		for (View v : views) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			line += " " + (at[0] + v.getWidth() / 2) + " " + (at[1] + v.getHeight() / 2);
		}
		assertEquals("ok\n", device.command(line));
	}
}
