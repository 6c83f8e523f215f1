/*
 * Tests the Facebook login path. logInWithFacebook() switches daily rewards off, signs in, closes
 * dialogs and returns the player's state on the local GameServer. The tests cover an automatic
 * sign-in after the app is made again, posts of a weekly place and a new title, logout clearing
 * the SDK's token and profile, and loading the friends list. posted() reads posts back from the
 * GraphRequest log tag. The @After method logs out and resets the two GameServer flags that the
 * tests change.
 */
package rs.dorbevia.renvenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import gameserver.GameServer;
import gameserver.PlayerState;
import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.facebook.FriendInfo;
import rs.renvenex.player.message.PlayerInfo;

public class FacebookLoginAccountTest extends AppTestCase {

	@After
	public void logOutOfFacebook() {
		LoginManager.getInstance().logOut();
		GameServer.dailyRewards = true;
		// Weekly results stay off by default, so only the tests that set the flag see them.
		GameServer.weeklyResult = false;
	}

	/** Signs in (no daily reward dialog over the lobby) and gives the player's state on the server. */
	private PlayerState logInWithFacebook() throws Exception {
		GameServer.dailyRewards = false;
		signIn("login_facebook_btn");
		closeDialogs();
		return me();
	}

	@Test
	public void theLobbyOpensAsTheFacebookUserAndTheNextStartSignsInByItself() throws Exception {
		PlayerState me = logInWithFacebook();
		assertEquals("100004000000001", me.facebookId);
		assertEquals("Marko Petrović", me.name);
		assertEquals(PlayerInfo.TypeFacebook, app().getPlayerController().getPlayerInfo().getType());
		assertTrue(shows(R.id.friends_list, 0));
		assertFalse(shows(R.id.fb_sticker_free_tokens, 0));
		// The next start: a new process makes the app again; the SDK keeps its token.
		app().releaseResources();
		app().getGlobalTimer().cancel();
		app().onCreate();
		startApp();
		device.start();
		assertTrue(shows(R.id.start_game_btn, 15000));
		// The same server id shows that the automatic sign-in reached the same player.
		assertEquals(me.id, app().getPlayerController().getPlayerInfo().id);
	}

	@Test
	public void aWeeklyPlaceAndANewTitleArePostedWithThePublishPermission() throws Exception {
		PlayerState me = logInWithFacebook();
		int feathers = me.feathers, points = me.rankingPoints;
		// First of the week; the first place's 30 ranking points then reach title 1 (100 points).
		me.feathers = 1000;
		me.rankingPoints = 90;
		// Rank 0 with the result not yet shown makes the tournament room bring the weekly result.
		me.rank = 0;
		me.weeklyResultShown = false;
		GameServer.weeklyResult = true;
		device.command("tap tournament_btn");
		// The "earn" post for level 1 can take up to 10 s, after the weekly result has been
		// handled.
		assertTrue(device.waitFor(() -> posted("me/renvenex:earn").contains("level=1&winner=100004000000001"), 10000));
		assertTrue(device.command("screen").contains("You finished in place 1"));
		assertTrue(posted("me/renvenex:is"), posted("me/renvenex:is").contains("place=1}"));
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
		// The player's feathers and ranking points are restored for later tests.
		me.feathers = feathers;
		me.rankingPoints = points;
	}

	@Test
	public void logoutOfAFacebookPlayerLogsOutOfFacebook() throws Exception {
		logInWithFacebook();
		device.command("tap settings_btn_container");
		device.command("wait 1000");
		device.command("tap logout_btn");
		device.command("tap dialog_button_left");
		assertTrue(shows(R.id.login_facebook_btn, 5000));
		assertNull(AccessToken.getCurrentAccessToken());
		assertNull(Profile.getCurrentProfile());
	}

	@Test
	public void theFriendsLoadWithTheirIdsAndNames() throws Exception {
		logInWithFacebook();
		ArrayList<String> loaded = new ArrayList<>();
		app().getLoginManager().getFacebookAccount().loadUserFriends((friends, installed) -> {
			for (FriendInfo f : friends) {
				loaded.add(f.getFbId() + " " + f.getName());
			}
		});
		// Loading is asynchronous, so the test waits until all four friends have arrived.
		assertTrue(loaded.toString(), device.waitFor(() -> loaded.size() == 4, 2000));
		assertEquals("100004000000002 Jelena Jovanović", loaded.get(0));
	}

	/** What the Facebook stand-in logged as posted to that path. */
	private static String posted(String path) {
		StringBuilder posts = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GraphRequest")) {
			// The trailing space keeps a path from also matching longer paths that start with it.
			if (item.msg.startsWith("posted to " + path + " ")) {
				posts.append(item.msg).append('\n');
			}
		}
		return posts.toString();
	}
}
