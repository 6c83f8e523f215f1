/*
 * Checks the lobby's friends bar against friends who sign in on their own sockets to the local
 * GameServer. friend() opens a raw connection, drains the server's opening bytes, and sends SignIn
 * and optionally SignOut messages, framed by send(). cards() flattens the bar into a comparable
 * string. tap() taps a card through a zero-length swipe. The sockets are kept in a list so that
 * @After can close them, log out of Facebook and restore the daily rewards flag.
 */
package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import gameserver.GameServer;
import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.AMF3Assembler;
import rs.dorbevia.renvenex.util.HorizontalListView;
import rs.renvenex.communication.message.Message;
import rs.renvenex.player.message.SignIn;
import rs.renvenex.player.message.SignOut;

public class FriendsBarTest extends AppTestCase {
	/**
	 * Each friend's socket stays open for the whole test, so a staying friend remains online until
	 * signOut closes it.
	 */
	private final ArrayList<Socket> friends = new ArrayList<>();

	@After
	public void signOut() throws IOException {
		for (Socket s : friends) {
			s.close();
		}
		LoginManager.getInstance().logOut();
		// The test switches daily rewards off, so the flag is set back to true for the other
		// tests.
		GameServer.dailyRewards = true;
	}

	/** A friend of the profile signs in on a connection of its own (and leaves again unless staying). */
	private void friend(String facebookId, String name, boolean staying) throws IOException {
		Socket s = new Socket("127.0.0.1", server.port());
		friends.add(s);
		// Reads and discards bytes until a zero byte or end of stream, where read returns -1. This
		// empties what the server sends first before this side writes.
		while (s.getInputStream().read() > 0) {
		}
		send(s, new SignIn(facebookId, name, ""));
		if (!staying) {
			send(s, new SignOut());
		}
	}

	private static void send(Socket s, Message m) throws IOException {
		byte[] body = new AMF3Assembler().codeMessage(m);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		// Each frame is the short 0x0F0E, then the body length as a 4-byte int, then the
		// AMF3-coded body.
		out.writeShort(0x0F0E);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/** The cards as "position name online|offline" or "invite", comma-separated. */
	private static String cards(HorizontalListView bar) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View card = bar.getChildAt(i);
			String name = ((TextView) card.findViewById(R.id.friend_name)).getText().toString();
			// A card with an empty name is an invite card. A named card is "online" when its
			// online marker has a background, and "offline" otherwise.
			s.append(i > 0 ? ", " : "").append(name.isEmpty() ? "invite" : ((TextView) card.findViewById(R.id.friend_position)).getText()
					+ " " + name + (card.findViewById(R.id.friend_online).getBackground() != null ? " online" : " offline"));
		}
		return s.toString();
	}

	private void tap(View card) throws Exception {
		int[] at = new int[2];
		card.getLocationInWindow(at);
		// The card's centre is taken in window coordinates. A swipe that starts and ends at the
		// same point acts as a tap.
		int x = at[0] + card.getWidth() / 2, y = at[1] + card.getHeight() / 2;
		device.command("swipe " + x + " " + y + " " + x + " " + y);
	}

	@Test
	public void theBarShowsTheKnownFriendsThenInviteCards() throws Exception {
		friend("100004000000003", "Nikola Ilić", false);
		friend("100004000000004", "Ana Marković", true);
		// With daily rewards off, no reward dialog covers the lobby after sign-in.
		GameServer.dailyRewards = false;
		signIn("login_facebook_btn");
		closeDialogs();
		HorizontalListView bar = (HorizontalListView) device.current().findViewById(R.id.friends_list);
		int count = bar.getChildCount();
		// The friend who signed out shows offline and the one who stayed shows online; every card
		// after them is an invite card.
		assertTrue(cards(bar), cards(bar).matches("1 Nikola offline, 2 Ana online(, invite)+"));
		friend("100004000000002", "Jelena Jovanović", true);
		assertTrue(device.waitFor(() -> cards(bar).matches("1 Nikola offline, 2 Ana online, 3 Jelena online(, invite)+"), 5000));
		// The child count stays the same, so the new friend's card replaces an invite card rather
		// than being added.
		assertEquals(cards(bar), count, bar.getChildCount());

		// Child 3 is the fourth card, the first invite card; tapping it should toast "Request
		// sent".
		tap(bar.getChildAt(3));
		assertTrue(device.waitFor(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()), 2000));
		// Child 1 is the second friend's card; its tooltip must show that friend's name.
		tap(bar.getChildAt(1));
		assertTrue(shows(R.id.friend_info_tooltip_content, 2000));
		assertTrue(device.command("screen").contains("friend_name [FontTextView] \"Ana Marković\""));
	}
}
