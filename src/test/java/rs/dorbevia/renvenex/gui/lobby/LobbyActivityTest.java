/*
 * Tests lobby actions of a guest: the settings bar switching sound and notifications, logout back
 * to the login screen, the exit prompt, and the five-star prompt. Each test signs in through
 * AppTestCase and drives the app with device commands. The exit test briefly installs a
 * SecurityManager so that the app's System.exit call throws instead of ending the test JVM.
 */
package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.UserPreferences;
import rs.dorbevia.renvenex.gui.LoadingActivity;

public class LobbyActivityTest extends AppTestCase {

	@Test
	public void theSettingsBarSwitchesSoundAndNotificationsAndSaysSo() throws Exception {
		signIn("login_guest_btn");
		closeDialogs();
		UserPreferences pref = app().getUserPreferences();
		// A timeout of 0 checks the current state only: the sound button is hidden before the
		// settings bar opens.
		assertFalse(shows(R.id.sound_btn, 0));
		device.command("tap settings_btn_container");
		assertTrue(shows(R.id.sound_btn, 1000));

		device.command("tap sound_btn");
		// One tap on the sound button switches effects off in the preferences, the sound manager
		// and the toast.
		assertEquals(UserPreferences.SettingOff, pref.getSettingsEffects());
		assertFalse(app().getSoundManager().isSoundEnabled());
		assertEquals(app().getString(R.string.sounds_off), ShadowToast.getTextOfLatestToast());
		device.command("tap android_notif_btn");
		assertEquals(UserPreferences.SettingOff, pref.getSettingsNotif());
		assertEquals(app().getString(R.string.notifications_off), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutShowsTheLoginChoicesAndTheNextStartWaitsForATap() throws Exception {
		signIn("login_guest_btn");
		closeDialogs();
		device.command("tap settings_btn_container");
		device.command("tap logout_btn");
		assertTrue(shows(R.id.dialog_button_left, 2000));
		assertEquals(app().getString(R.string.are_you_sure_logout), text(R.id.dialog_info_text));
		device.command("tap dialog_button_left");

		// Confirming logout returns to LoadingActivity with the socket closed and no login type
		// stored.
		assertTrue(shows(R.id.login_guest_btn, 1000));
		assertTrue(device.current() instanceof LoadingActivity);
		assertTrue(app().getSocketAdapter().isDisconnected());
		assertEquals(UserPreferences.TypeNoLogin, app().getUserPreferences().getActiveLoginType());

		// After a restart with no login type, the app stays on the login choices and does not
		// connect.
		device.start();
		assertTrue(shows(R.id.login_guest_btn, 6000));
		assertTrue(app().getSocketAdapter().isDisconnected());
	}

	@Test
	public void backAsksBeforeExitingAndYesExits() throws Exception {
		signIn("login_guest_btn");
		closeDialogs();
		device.command("back");
		assertTrue(shows(R.id.dialog_button_left, 1000));
		assertEquals(app().getString(R.string.are_you_sure_exit), text(R.id.dialog_info_text));
		// exitApplication ends in System.exit: stopped there.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			device.command("tap dialog_button_left");
			fail("no exit");
		} catch (SecurityException e) {
			// The message carries the exit status, so this asserts that the app exits with status
			// 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The security manager is removed in finally so that later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertTrue(device.current().isFinishing());
		assertTrue(app().getSocketAdapter().isDisconnected());
	}

	@Test
	public void theSecondWinBringsTheFiveStarPromptOnce() throws Exception {
		UserPreferences pref = app().getUserPreferences();
		// Two wins are recorded before sign-in, which is enough for the rating prompt to show.
		pref.setWin();
		pref.setWin();
		signIn("login_guest_btn");
		assertTrue(shows(R.id.dialog_button_left, 1000));
		assertEquals(app().getString(R.string.would_you_rate_game_with_five_stars), text(R.id.dialog_info_text));
		// Once the prompt has been shown the flag is false, so the prompt does not come again.
		assertFalse(pref.isTimeForFiveStarRating());
	}
}
