package rs.dorbevia.renvenex.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;

import rs.dorbevia.renvenex.PlayerController;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameTestCase;
import rs.renvenex.communication.message.GameResumed;
import rs.renvenex.player.message.SignIn;

/** A connection that breaks in the lobby or in a game, and the same player signing in elsewhere. */
public class ConnectionTest extends GameTestCase {

	@Test
	public void aBrokenConnectionComesBackToTheSameSessionOrEndsInTheFailedDialog() throws Exception {
		assertTrue(signInAsGuest(10000));
		long id = app().getSessionUser().getId();
		// the lobby's notification, which the reconnection dialog interrupts
		assertTrue(shows(R.id.dialog_button_center, 5000));
		server.down();
		try {
			assertTrue(shows(R.id.reconnecting_progress, 5000));
			server.up();
			assertTrue(device.waitFor(() -> app().getSocketAdapter().isConnected() && server.isOnline(id), 5000));
			assertTrue(device.waitFor(() -> device.current().findViewById(R.id.reconnecting_progress) == null, 3000));
			assertTrue("the interrupted dialog shows again", shows(R.id.dialog_button_center, 3000));

			server.down();
			assertTrue(showsText(string(R.string.dialogs_text_reconnection_failed), 25000));
			assertTrue(shows(R.id.dialog_button_center, 1000));
		} finally {
			server.up();
		}
	}

	@Test
	public void aFinishedPlayerControllerLeavesNoPingNorWatchdogBehind() throws Exception {
		// built without the application, it has no ping task
		new PlayerController("PlayerController-0").finalizeController();

		GameServer.answerPings = false;
		assertTrue(signInAsGuest(10000));
		// the first ping's watchdog waits 6 s for the unanswered ServerStatus
		assertTrue(device.waitFor(() -> ReflectionHelpers.getField(app().getPlayerController(), "awaitServerStatus") != null, 5000));
		app().releaseResources();
		device.command("wait 7000");
		assertTrue("the watchdog connected again after the release", app().getSocketAdapter().isDisconnected());
	}

	@Test
	public void aConnectionBrokenDuringAGameResumesTheGameWhichGoesOnToItsResult() throws Exception {
		AtomicReference<GameResumed> resumed = new AtomicReference<GameResumed>();
		play("Puzzle");
		app().getPlayerController().registerListener(event -> {
			if (event instanceof GameResumed) {
				resumed.set((GameResumed) event);
			}
		});
		server.dropConnections();
		assertTrue(device.waitFor(() -> resumed.get() != null, 10000));
		assertTrue(resumed.get().success);
		// the player made no word: cut after the puzzle, which ends the sequence
		assertTrue(shows(R.id.result_position_lbl, 40000));
		assertEquals("8.", text(R.id.result_position_lbl));
	}

	@Test
	public void theSameGuestSigningInElsewhereShowsTheKickedOffDialog() throws Exception {
		assertTrue(signInAsGuest(10000));
		SignIn again = new SignIn(0, "", app().getLoginManager().getLoginMessage().guestId);
		again.userType = SignIn.TypeGuest;
		again.guestId = again.thirdPartyId;
		try (Socket second = new Socket("127.0.0.1", server.port())) {
			InputStream in = second.getInputStream();
			while (in.read() > 0) {
				// the greeting, up to its 0 byte
			}
			byte[] body = new AMF3Assembler().codeMessage(again);
			DataOutputStream out = new DataOutputStream(second.getOutputStream());
			out.writeShort(SocketAdapter.Magic);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
			// The lobby's notifications for a new player came first; the kick-off dialog waits behind them.
			String kicked = string(R.string.dialogs_text_login_kick_off);
			for (int i = 0; i < 3 && !showsText(kicked, 2000); i++) {
				device.command("tap dialog_button_center");
			}
			assertTrue(showsText(kicked, 1000));
		}
	}
}
