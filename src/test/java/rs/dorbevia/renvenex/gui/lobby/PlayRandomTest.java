/*
 * Tests the Play button for a guest. One test joins matching and backs out, which refunds the
 * tokens, and then opens a game. Another taps Play before any server status has arrived. A third
 * checks the refusals during maintenance and with too few tokens. Flags such as answerPings and
 * maintenance are set on GameServer, and the player's tokens are read and set on the server by id.
 */
package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.GameServer;
import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.renvenex.player.message.RequestPlayerInfo;

public class PlayRandomTest extends AppTestCase {

	/** Logs in as a guest and closes the lobby's notifications as a user does; the player's id. */
	private long loginAsGuest() throws Exception {
		signIn("login_guest_btn");
		closeDialogs();
		return app().getPlayerController().getPlayerInfo().getPlayerId();
	}

	@Test
	public void matchingFillsWithOpponentsBackCancelsAndPlayOpensTheGame() throws Exception {
		long me = loginAsGuest();
		device.command("tap start_game_btn");
		assertTrue(shows(R.id.back_btn, 2000));
		// two opponents in, and back is taken once the matching view has opened
		assertTrue(device.waitFor(() -> showing(R.id.player_holder_progress) <= 5
				&& device.current().findViewById(R.id.back_btn).isEnabled(), 5000));
		// Joining takes 20 tokens: 200 − 20 = 180.
		assertEquals(180, server.player(me).goldTokens);
		device.command("back");
		assertTrue(device.waitFor(() -> !device.current().findViewById(R.id.back_btn).isShown(), 3000));
		// Backing out of matching gives the 20 tokens back.
		assertTrue(device.waitFor(() -> server.player(me).goldTokens == 200, 3000));
		device.command("tap start_game_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
	}

	@Test
	public void playBeforeTheFirstServerStatusOpensTheMatching() throws Exception {
		// With pings unanswered, no ServerStatus ever arrives, so the status stays null.
		GameServer.answerPings = false;
		loginAsGuest();
		assertNull(app().getPlayerController().getServerStatus());
		String tap = device.command("tap start_game_btn");
		// A reply starting with "ok" means the tap was handled.
		assertTrue(tap, tap.startsWith("ok"));
		assertTrue(shows(R.id.back_btn, 2000));
	}

	@Test
	public void playIsRefusedInMaintenanceAndWithoutTokens() throws Exception {
		GameServer.maintenance = true;
		long me = loginAsGuest();
		assertTrue(device.waitFor(() -> app().getPlayerController().getServerStatus() != null, 3000));
		device.command("tap start_game_btn");
		assertTrue(device.command("screen").contains(app().getString(R.string.dialogs_text_maintain)));
		device.command("tap dialog_button_center");
		GameServer.maintenance = false;
		// 19 tokens is one short of the 20 that joining takes.
		server.player(me).goldTokens = 19;
		// This asks the server for fresh player info so that the app learns the new balance of 19.
		app().getPlayerController().sendMessage(new RequestPlayerInfo());
		// the next ping's ServerStatus ends the maintenance (a ping every 10 s)
		assertTrue(device.waitFor(() -> !app().getPlayerController().getServerStatus().isMaintaingPeriod, 12000));
		device.command("tap start_game_btn");
		assertTrue(device.command("screen").contains(app().getString(R.string.out_of_tokens)));
		// A refused start takes no tokens.
		assertEquals(19, server.player(me).goldTokens);
	}
}
