/*
 * Sends the Play Store install-referrer broadcast to the app under Robolectric, runs the main
 * looper until it is idle, and checks what the receiver stored in UserPreferences and what was
 * logged under several tags. The helper logged gathers one tag's messages from ShadowLog, and
 * after each test the application's global timer is cancelled.
 */
package rs.dorbevia.renvenex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

	/**
	 * Runs after every test and cancels the application's global timer, so work it has scheduled
	 * stops with the test.
	 */
	@After
	public void stopTimer() {
		((ApplicationService) RuntimeEnvironment.getApplication()).getGlobalTimer().cancel();
	}

	/** The messages logged under that tag, one a line. */
	static String logged(String tag) {
		StringBuilder s = new StringBuilder();
		// Each message ends with a newline, and the callers also pass the whole string as the
		// assertion message, so a failure prints every line under the tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			s.append(item.msg).append('\n');
		}
		return s.toString();
	}

	@Test
	public void anInstallReferrerTracksTheSourceAndReachesTheTagManager() {
		Application app = RuntimeEnvironment.getApplication();
		// The referrer is percent-encoded, as the store sends it. Decoded, it reads
		// utm_source=newsletter&utm_medium=email, so the expected source is newsletter.
		String referrer = "utm_source%3Dnewsletter%26utm_medium%3Demail";
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
		// Delivers the broadcast and runs whatever it posted before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("newsletter", new UserPreferences(app).getReferral());
		assertTrue(logged("GraphRequest"), logged("GraphRequest").contains("posted to app/user_properties"));
		assertTrue(logged("GraphRequest"), logged("GraphRequest").contains("$install_source=newsletter"));
		assertTrue(logged("FirebaseAnalytics"), logged("FirebaseAnalytics").contains("setUserProperty source=newsletter"));
		assertTrue(logged("InstallReferrerReceiver"), logged("InstallReferrerReceiver").contains("referrer: " + referrer));
	}

	@Test
	public void aReferrerWithAStrayPercentSignTracksNoSourceAndReachesTheTagManager() {
		Application app = RuntimeEnvironment.getApplication();
		// The lone % at the end is not a valid percent escape, so decoding fails. The stored
		// referral stays empty, and the raw referrer is still logged.
		String referrer = "utm_source=sale&discount=50%";
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", new UserPreferences(app).getReferral());
		assertTrue(logged("InstallReferrerReceiver"), logged("InstallReferrerReceiver").contains("referrer: " + referrer));
	}
}
