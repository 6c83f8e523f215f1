/*
 * Tests guest sign-in against the local game server. A tapped guest login reaches the lobby, which
 * shows the server's own numbers for the player and turns guests away from achievements and
 * tournaments. A guest login type saved before start-up signs in without any tap.
 */
package rs.dorbevia.renvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;


import gameserver.PlayerState;

public class LoginManagerTest extends AppTestCase {

	/** The app as the next start finds it after a guest login: the saved login type. */
	public static class SavedGuest extends ApplicationService {
		@Override
		public void onCreate() {
			// Written before super.onCreate, so the app's start-up already finds the guest type
			// saved.
			new UserPreferences(this).setActiveLoginType(UserPreferences.TypeGuest);
			super.onCreate();
		}
	}

	@Test
	public void aGuestTapOpensTheLobbyWithThePlayersDataAndTheGuestLimits() throws Exception {
		signIn("login_guest_btn");
		closeDialogs();
		// The server status may still be missing when the lobby shows, and the online count
		// checked below comes from it.
		assertTrue(device.waitFor(() -> app().getPlayerController().getServerStatus() != null, 3000));

		PlayerState me = server.player(app().getSessionUser().getId());
		assertTrue(me.isGuest());
		assertEquals(UserPreferences.TypeGuest, app().getUserPreferences().getActiveLoginType());
		assertEquals("" + me.goldTokens, text(R.id.gold_coins_count));
		assertEquals("" + me.feathers, text(R.id.feathers_count));
		// Only the start is compared, the ranking points followed by " / "; on failure the whole
		// text is shown.
		assertTrue(text(R.id.title_progress_text), text(R.id.title_progress_text).startsWith(me.rankingPoints + " / "));
		int online = app().getPlayerController().getServerStatus().playersOnline;
		assertTrue(online >= 1);
		assertEquals(app().getString(R.string.active_players_count, online), text(R.id.active_players_text));

		// With 0 ms there is no time to wait, so the friends list must already be hidden for a
		// guest.
		assertFalse(shows(R.id.friends_list, 0));
		device.command("tap achievements_btn");
		assertEquals(app().getString(R.string.guest_no_achievements), text(R.id.tooltip_text));
		device.command("tap tournament_btn");
		assertEquals(app().getString(R.string.guest_no_tournament), text(R.id.tooltip_text));
	}

	@Test
	@Config(application = SavedGuest.class)
	public void theSavedLoginTypeSignsInWithoutATap() throws Exception {
		device.start();
		assertTrue(shows(R.id.start_game_btn, 15000));
		assertTrue(server.player(app().getSessionUser().getId()).isGuest());
	}
}
