/*
 * Drives sign-in against the local game server, using its refusal and maintenance switches and
 * ports with nothing listening. Each test checks the dialog text the app shows and what is left
 * behind: a disconnected socket, the login type, or the server address kept in preferences.
 */
package rs.dorbevia.renvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import gameserver.GameServer;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.renvenex.communication.message.SignInCompleted;

/** Sign-in paths that end in a dialog, and the address look-up (global.uselink). */
public class SignInTest extends AppTestCase {

	@Test
	public void aRefusedSignInShowsWhyAndAnOutdatedClientIsSentToTheStore() throws Exception {
		// This refusal leads to the update dialog; the tap answer shows that its button opens the
		// app's store page.
		GameServer.signInStatus = SignInCompleted.UnsupportedClientVersion;
		assertTrue(tapGuestLogin());
		assertTrue(showsText(string(R.string.dialogs_text_update_required), 5000));
		assertTrue(app().getSocketAdapter().isDisconnected());
		String answer = device.command("tap dialog_button_center");
		assertTrue(answer, answer.contains("external") && answer.contains(" market://details?id=rs.dorbevia.renvenex"));

		// Started again, the app signs the guest in by itself; any other refusal forgets that login.
		GameServer.signInStatus = SignInCompleted.Banned;
		device.start();
		// The Banned refusal appears as its numeric code, 4, in the general refusal text, and the
		// saved guest login is dropped.
		assertTrue(showsText("The server refused the connection. Error code: 4", 8000));
		assertEquals(UserPreferences.TypeNoLogin, app().getUserPreferences().getActiveLoginType());
		assertTrue(app().getSocketAdapter().isDisconnected());
	}

	@Test
	public void noServerEndsInTheConnectionProblemDialogAfterTheRetries() throws Exception {
		// Opening and closing a socket on port 0 yields a port with nothing listening, so
		// connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			app().getProperties().setProperty("global.port", String.valueOf(closed.getLocalPort()));
		}
		assertTrue(tapGuestLogin());
		// The 20-second wait covers the connection retries that come before the dialog.
		assertTrue(showsText(string(R.string.dialogs_text_login_server_problem), 20000));
	}

	@Test
	public void theLookUpGivesTheAddressOrReportsMaintenance() throws Exception {
		app().getProperties().setProperty("global.uselink", "true");
		// The country is known already, so no look-up leaves this machine; global.port is not used.
		app().getUserPreferences().setCountryCodeAndIp("RS", "");
		// With global.port closed, sign-in can reach the server only through the address the
		// look-up returns.
		try (ServerSocket closed = new ServerSocket(0)) {
			app().getProperties().setProperty("global.port", String.valueOf(closed.getLocalPort()));
		}
		GameServer.maintenance = true;
		assertTrue(tapGuestLogin());
		assertTrue(showsText(string(R.string.dialogs_text_login_maintaining), 8000));
		// No port is stored while the look-up reports maintenance.
		assertNull(app().getUserPreferences().getServerPort());

		GameServer.maintenance = false;
		// The activity is finished and the app started again, now with maintenance off.
		device.current().finish();
		device.command("wait 20");
		device.start();
		assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity, 10000));
		// The stored port and access key come from the look-up answer.
		assertEquals(String.valueOf(server.port()), app().getUserPreferences().getServerPort());
		assertEquals("stand-in", app().getUserPreferences().getAccessKey());
	}
}
