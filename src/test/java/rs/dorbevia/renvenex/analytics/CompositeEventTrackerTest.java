package rs.dorbevia.renvenex.analytics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

public class CompositeEventTrackerTest extends AppTestCase {

	/** The messages logged under that tag, one a line. */
	private static String logged(String tag) {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			s.append(item.msg).append('\n');
		}
		return s.toString();
	}

	@Test
	public void screensAndActionsReachTheFacebookAndFirebaseTrackers() throws Exception {
		device.start();
		assertTrue(shows(R.id.login_guest_btn, 6000));
		assertTrue(logged("FirebaseAnalytics").contains("setCurrentScreen LoadingActivity\n"));
		device.command("tap login_guest_btn");
		assertTrue(shows(R.id.start_game_btn, 15000));
		long id = app().getPlayerController().getPlayerInfo().id;
		assertTrue(logged("FirebaseAnalytics").contains("setCurrentScreen LobbyActivity\n"));
		assertTrue(logged("AppEventsLogger"), logged("AppEventsLogger").contains("setUserID " + id + "\n"));
		device.command("tap settings_btn_container");
		device.command("wait 1000");
		device.command("tap logout_btn");
		assertTrue(logged("FirebaseAnalytics").contains("logEvent user_pressed_logout "));
		assertTrue(logged("AppEventsLogger").contains("logEvent user_pressed_logout "));
	}
}
