/*
 * Checks the achievements room of a Facebook player. On opening, the completed achievement with id
 * 700 is won, and its reward dialog shows over the list. Closing that dialog claims the reward on
 * the server. Tapping a row opens its info dialog. A second test uses a taller screen so that all
 * twelve rows are laid out and the flip animation reaches the last one.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.ListView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyTestCase;

public class AchievementsViewTest extends LobbyTestCase {

	@Test
	public void theListShowsProgressARowOpensItsInfoAndAWonRewardIsClaimedOnClose() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		device.command("tap achievements_btn");
		// The stand-in's stone nest (700) is completed and its reward due, so it is won on opening.
		assertTrue(reads(R.id.dialog_title, "Achievement unlocked", 5000));
		// The screen dump lists each view with its id, class and text, which is what these
		// contains checks match against.
		String screen = device.command("screen");
		assertTrue(screen, screen.contains("achievement_name [FontTextView] \"STONE NEST\""));
		assertTrue(screen, screen.contains("ach_list_progress_text_bar [FontTextView] \"40%\"")); // the trophy cup: 4 of 10
		assertEquals("Achievements (1/12)", text(R.id.achievements_title));
		closeDialogs(1);
		// Closing the dialog marks achievement 700 as awarded on the server.
		assertTrue(device.waitFor(() -> me().achievementsAwarded.contains(700), 3000));
		assertTrue(reads(R.id.gold_coins_count, "230", 3000)); // 200, the day's 10 and the nest's 20
		// Row 1 is the second row, whose info dialog is the wooden nest.
		View row = ((ListView) device.current().findViewById(R.id.list_view)).getChildAt(1);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		int x = at[0] + row.getWidth() / 2, y = at[1] + row.getHeight() / 2;
		device.command("swipe " + x + " " + y + " " + x + " " + y);
		assertTrue(reads(R.id.dialog_title, "Wooden Nest", 3000));
		assertEquals("Reach the wooden league.", text(R.id.achievement_desc));
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void aScreenWithRoomForMoreRowsFlipsTheTwelveItHas() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		device.command("tap achievements_btn");
		assertTrue(reads(R.id.dialog_title, "Achievement unlocked", 5000));
		ListView list = (ListView) device.current().findViewById(R.id.list_view);
		assertEquals(12, list.getChildCount());
		// The last row's back side becomes invisible once its flip has run.
		assertTrue(device.waitFor(() -> list.getChildAt(11).findViewById(R.id.back_side).getVisibility() == View.INVISIBLE, 3000));
	}
}
