/*
 * Checks the weekly tournament room of a Facebook player through row(), which joins a row's
 * position, name and feathers into one string. The first test reads the rows, the time left, the
 * row tooltips and the rewards. The second changes the player's feathers on the server between two
 * visits. The row the player held must then lose the player's colour and overlap background.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.TextView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyTestCase;

public class TournamentViewTest extends LobbyTestCase {

	@Test
	public void theWeekShowsSevenRowsTheTimeLeftTooltipsAndRewards() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		device.command("tap tournament_btn");
		assertTrue(shows(R.id.tournament_item_7, 3000));
		// Days, hours and minutes are each optional, as in "2d 5h 13m left"; hours and minutes
		// need a leading space.
		assertTrue(text(R.id.time_left_label), text(R.id.time_left_label).matches("(\\d+d)?( \\d+h)?( \\d+m)? left"));
		assertEquals("1. Marko Marković 412", row(R.id.tournament_item_1));
		assertEquals("6. Milica Pavlović 180", row(R.id.tournament_item_6));
		// Seven rows are shown, so the player's own row is the seventh even though the player is
		// ninth.
		assertEquals("9. Marko Petrović 10", row(R.id.tournament_item_7)); // the player, ninth of ten
		device.command("tap tournament_item_7");
		// Tapping a row opens its tooltip: the player's own total score, or the leader's rating.
		assertTrue(reads(R.id.total_score, "10", 2000));
		device.command("tap tournament_item_1");
		assertTrue(reads(R.id.rating_count, "1640", 2000));
		device.command("back");
		device.command("tap rewards_btn");
		assertTrue(reads(R.id.dialog_title, "Rewards", 3000));
		// The first place's reward is 100 tokens.
		assertEquals("100", ((TextView) device.current().findViewById(R.id.reward_1).findViewById(R.id.text_token)).getText().toString());
	}

	@Test
	public void theRowThePlayerLeftLooksLikeTheOthers() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		me().feathers = 300; // fourth, after 412, 371 and 333
		device.command("tap tournament_btn");
		// With 300 feathers, the player's row is the fourth.
		assertTrue(device.waitFor(() -> row(R.id.tournament_item_4).startsWith("4. Marko Petrović "), 3000));
		device.command("wait 1000"); // the room has opened
		device.command("back");
		assertTrue(shows(R.id.start_game_btn, 3000));
		device.command("wait 500");
		me().feathers = 10; // ninth again
		device.command("tap tournament_btn");
		// With feathers back at 10, another player holds row 4, and the row must drop the player's
		// highlight.
		assertTrue(device.waitFor(() -> row(R.id.tournament_item_4).startsWith("4. Ana Petrović "), 3000));
		TournamentItemVersion2 item = (TournamentItemVersion2) device.current().findViewById(R.id.tournament_item_4);
		assertEquals("name colour", app().getColor(R.color.default_white), ((TextView) item.findViewById(R.id.player_name)).getCurrentTextColor());
		assertNull("overlap background", item.findViewById(R.id.player_overlap_cover).getBackground());
	}

	private String row(int id) {
		TournamentItemVersion2 item = (TournamentItemVersion2) device.current().findViewById(id);
		return ((TextView) item.findViewById(R.id.player_position)).getText() + " " + ((TextView) item.findViewById(R.id.player_name)).getText()
				+ " " + ((TextView) item.findViewById(R.id.player_feathers)).getText();
	}
}
