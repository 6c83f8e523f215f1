/*
 * Checks the dialogs a new player meets in the lobby: each notification in its own dialog, the
 * daily tokens of a Facebook player, and the weekly tournament result. The tests read dialog and
 * counter text through LobbyTestCase helpers and check the matching player state on the local
 * GameServer through me().
 */
package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.facebook.AccessToken;

import gameserver.GameServer;
import rs.dorbevia.renvenex.R;

public class LobbyDialogsTest extends LobbyTestCase {

	@Test
	public void eachNewNotificationShowsInItsOwnDialogWhoseOkMarksItRead() throws Exception {
		signIn("login_guest_btn");
		assertTrue(reads(R.id.dialog_info_text, "Dobro došli! Svake nedelje najbolji igrači turnira dobijaju nagrade.", 5000));
		closeDialogs(1);
		// Closing the first dialog records notification 1 as read on the server, and only then
		// does the second dialog appear.
		assertTrue(device.waitFor(() -> me().notificationsRead.contains(1L), 3000));
		assertTrue(reads(R.id.dialog_info_text, "Novo: pojačivač donosi više poena u svakoj igri.", 5000));
		closeDialogs(1);
		assertTrue(device.waitFor(() -> me().notificationsRead.contains(2L), 3000));
		// After the second notification no dialog remains.
		assertFalse(shows(R.id.dialog_info_text, 1000));
	}

	@Test
	public void aFacebookPlayerIsGivenTheDaysTokensWhenTheirDialogShows() throws Exception {
		signIn("login_facebook_btn");
		assertTrue(reads(R.id.dialog_title, "Daily tokens", 5000));
		assertEquals("10x", text(R.id.token_count)); // day 1
		// The balance is 200 plus the day's 10 tokens.
		assertTrue(reads(R.id.gold_coins_count, "210", 3000));
		// The server clears the pending daily reward once it has been given.
		assertNull(me().dailyReward);
		closeDialogs(1);
	}

	@Test
	public void theWeeklyResultShowsThePlaceItsRewardIsClaimedAndThePlacePublished() throws Exception {
		signIn("login_facebook_btn");
		closeDialogs(3); // the day's tokens, two notifications
		me().feathers = 300; // fourth, after 412, 371 and 333
		GameServer.weeklyResult = true;
		// A token with publish_actions lets the app post the place it reached.
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("public_profile", "publish_actions")));
		device.command("tap tournament_btn"); // its LoadRangList brings the result of the week
		assertTrue(reads(R.id.tournament_dialog_title, "You finished in place 4", 5000));
		assertEquals("4.", text(R.id.my_position));
		assertEquals("Marko", text(R.id.player_four_name));
		// The balance goes from 210 to 230.
		assertTrue(reads(R.id.gold_coins_count, "230", 3000)); // the fourth place's 20 tokens
		// The post is read back from the GraphRequest log tag: an "is" action with place 4.
		assertTrue(device.waitFor(() -> ShadowLog.getLogsForTag("GraphRequest").stream()
				.anyMatch(l -> l.msg.contains("renvenex:is") && l.msg.contains("league_place.php?place=4")), 3000));
	}
}
