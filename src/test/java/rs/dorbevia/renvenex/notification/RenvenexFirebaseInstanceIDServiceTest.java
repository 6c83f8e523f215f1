/*
 * Signs in as a guest and checks that the player's gcmToken matches Firebase's current token,
 * first after lobby entry and again after onTokenRefresh runs.
 */
package rs.dorbevia.renvenex.notification;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.firebase.iid.FirebaseInstanceId;

import gameserver.PlayerState;
import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

public class RenvenexFirebaseInstanceIDServiceTest extends AppTestCase {

	@Test
	public void theServerGetsThePushTokenOnLobbyEntryAndOnRefresh() throws Exception {
		signIn("login_guest_btn");
		PlayerState me = me();
		String token = FirebaseInstanceId.getInstance().getToken();
		assertTrue(device.waitFor(() -> token.equals(me.gcmToken), 2000));
		// Clearing it first means the second wait can only pass if onTokenRefresh sends the token
		// again, not because sign-in left it there.
		me.gcmToken = null;
		Robolectric.buildService(RenvenexFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		assertTrue(device.waitFor(() -> token.equals(me.gcmToken), 2000));
	}
}
