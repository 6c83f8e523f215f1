/*
 * Builds the Firebase messaging service under Robolectric and hands it a bundle shaped like a
 * received push, then reads back what Robolectric's NotificationManager shadow holds. One test
 * checks the shown notification and that its tap intent targets LoadingActivity. The other turns
 * the notification setting off first and expects nothing shown. The app's global timer is
 * cancelled after each test.
 */
package rs.dorbevia.renvenex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.UserPreferences;
import rs.dorbevia.renvenex.gui.LoadingActivity;

@RunWith(RobolectricTestRunner.class)
public class RenvenexFirebaseMessagingServiceTest {

	@After
	public void stopTimer() {
		((ApplicationService) RuntimeEnvironment.getApplication()).getGlobalTimer().cancel();
	}

	/** A push as Firebase hands it to the service; gives the notifications showing then. */
	private List<Notification> push() {
		Bundle data = new Bundle();
		data.putString("gcm.notification.title", "Nedeljni turnir");
		data.putString("gcm.notification.body", "Turnir");
		data.putString("message", "Turnir počinje za sat vremena!");
		Robolectric.buildService(RenvenexFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aPushShowsANotificationWhoseTapOpensTheGame() {
		List<Notification> shown = push();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		// The title is the app's name, not the gcm.notification.title sent, and the text is the
		// "message" entry, not the body. So the notification is built from the data entries rather
		// than from the notification fields.
		assertEquals("Renvenex", shadowOf(n).getContentTitle());
		assertEquals("Turnir počinje za sat vremena!", shadowOf(n).getContentText());
		assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
		assertEquals(LoadingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noneShowsWithTheNotificationsSettingOff() {
		new UserPreferences(RuntimeEnvironment.getApplication()).setSettingsNotif(UserPreferences.SettingOff);
		assertTrue(push().isEmpty());
	}
}
