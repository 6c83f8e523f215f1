/*
 * Checks, through the per-tag logs that ReferralReceiverTest.logged reads, that analytics reach
 * both the Firebase and Facebook loggers: screen changes go to Firebase, the player's id becomes
 * the Facebook user id after sign-in, and a logout tap is logged as the same event to both.
 */
package rs.dorbevia.renvenex.analytics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

public class CompositeEventTrackerTest extends AppTestCase {

	@Test
	public void screensAndActionsReachTheFacebookAndFirebaseTrackers() throws Exception {
		device.start();
		assertTrue(shows(R.id.login_guest_btn, 6000));
		assertTrue(ReferralReceiverTest.logged("FirebaseAnalytics").contains("setCurrentScreen LoadingActivity\n"));
		device.command("tap login_guest_btn");
		assertTrue(shows(R.id.start_game_btn, 15000));
		long id = app().getPlayerController().getPlayerInfo().id;
		assertTrue(ReferralReceiverTest.logged("FirebaseAnalytics").contains("setCurrentScreen LobbyActivity\n"));
		assertTrue(ReferralReceiverTest.logged("AppEventsLogger"), ReferralReceiverTest.logged("AppEventsLogger").contains("setUserID " + id + "\n"));
		device.command("tap settings_btn_container");
		// The wait lets the settings screen open before its logout button is tapped.
		device.command("wait 1000");
		device.command("tap logout_btn");
		assertTrue(ReferralReceiverTest.logged("FirebaseAnalytics").contains("logEvent user_pressed_logout "));
		assertTrue(ReferralReceiverTest.logged("AppEventsLogger").contains("logEvent user_pressed_logout "));
	}
}
