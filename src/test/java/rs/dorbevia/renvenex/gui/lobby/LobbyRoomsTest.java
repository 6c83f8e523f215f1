/*
 * Checks the lobby swipes for a Facebook player and for a guest. A right-to-left swipe opens the
 * achievements, and a left-to-right swipe opens the tournament. A guest gets sign-in tooltips
 * instead, and the swipes open neither room.
 */
package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.TextView;

import rs.dorbevia.renvenex.R;

public class LobbyRoomsTest extends LobbyTestCase {

	@Test
	public void swipesOpenTheAchievementsAndTheTournamentAsTheyStandNow() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		// This right-to-left swipe opens the achievements room.
		device.command("swipe 300 200 20 200");
		assertTrue(reads(R.id.achievements_title, "Achievements (1/12)", 3000));
		closeDialogs(1); // the stone nest, won
		device.command("back");
		assertTrue(shows(R.id.start_game_btn, 3000));
		// Waits after returning to the lobby before the server state changes and the next swipe is
		// made.
		device.command("wait 500");
		me().feathers = 300; // the week's list changed since sign-in: the swipe loads it anew
		device.command("swipe 20 200 300 200");
		assertTrue(shows(R.id.tournament_item_4, 3000));
		TextView fourth = (TextView) device.current().findViewById(R.id.tournament_item_4).findViewById(R.id.player_name);
		// The player's row moves to fourth place, which shows that the list was fetched again.
		assertTrue(device.waitFor(() -> "Marko Petrović".equals(fourth.getText().toString()), 3000));
	}

	@Test
	public void aGuestGetsTooltipsInsteadOfTheRooms() throws Exception {
		signIn("login_guest_btn");
		closeDialogs(2); // two notifications
		device.command("tap achievements_btn");
		assertTrue(reads(R.id.tooltip_text, "Log in with Facebook to collect achievements.", 2000));
		device.command("tap tournament_btn");
		assertTrue(reads(R.id.tooltip_text, "Log in with Facebook to take part in the weekly tournament.", 2000));
		device.command("back");
		device.command("swipe 300 200 20 200");
		device.command("swipe 20 200 300 200");
		// Neither the achievements title nor the tournament's time label may appear after the two
		// swipes.
		assertFalse(shows(R.id.achievements_title, 1000) || shows(R.id.time_left_label, 0));
	}
}
