/*
 * Drives the booster shop on the test device from a guest login. It checks purchases against both
 * the server's player record, read through me(), and the client's PlayerController storage.
 * booster() finds the booster by its group id 101000, and turned waits until server, client and
 * the button's drawable agree on whether the booster is in use.
 */
package rs.dorbevia.renvenex.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.lobby.LobbyTestCase;
import rs.renvenex.player.store.Item;

public class DialogShopTest extends LobbyTestCase {

	@Test
	public void aBoughtOfferShowsInTheLobbyAndTheBoosterButtonSwitchesItsState() throws Exception {
		signIn("login_guest_btn");
		closeDialogs(2);
		device.command("tap buy_boost_btn");
		assertTrue(shows(R.id.item_4, 3000));
		String shop = device.command("screen");
		// The screen dump quotes view texts, so each offer's label is matched together with its
		// quotes.
		for (String offer : new String[] {"\"1x\"", "\"x10\"", "\"3x\"", "\"x25\"", "\"6x\"", "\"x45\"", "\"12x\"", "\"x80\""}) {
			assertTrue(offer + " in " + shop, shop.contains(offer));
		}
		device.command("tap item_btn"); // the last offer row: 1 booster for 10 tokens
		assertTrue(reads(R.id.boost_item_count, "4", 3000));
		// Spending 10 tokens leaves 190, so the guest started with 200. The booster count of 4 is
		// the 3 held before plus the 1 bought.
		assertTrue(reads(R.id.gold_coins_count, "190", 3000));
		assertEquals(190, me().goldTokens);
		assertTrue(turned(true)); // a purchase activates
		device.command("back");
		device.command("tap booster_active");
		assertTrue(turned(false));
		device.command("tap booster_active");
		assertTrue(turned(true));
	}

	@Test
	public void anOfferBeyondTheTokensIsNotBoughtAndNoStockOpensTheShop() throws Exception {
		signIn("login_guest_btn");
		closeDialogs(2);
		me().goldTokens = 15;
		device.command("tap buy_boost_btn");
		assertTrue(shows(R.id.item_4, 3000));
		View buy = device.current().findViewById(R.id.item_4).findViewById(R.id.item_btn);
		device.command("tap item_btn");
		// The same last offer row costs 10, and 15 − 10 = 5.
		assertTrue(reads(R.id.gold_coins_count, "5", 3000));
		assertTrue(device.waitFor(buy::isEnabled, 5000));
		device.command("wait 1000"); // the purchase animation has ended
		me().goldTokens = 100; // the client still knows 5: it must not send BuyItem
		device.command("tap item_btn");
		device.command("wait 1000");
		// The server still holds the 100 set above, so no purchase reached it.
		assertEquals(100, me().goldTokens);
		assertTrue("the refused offer stays usable", buy.isEnabled());
		assertEquals(4, booster().count);
		device.command("back");
		booster().count = 0;
		device.command("tap booster_active"); // in use (bought): DeactivateItem, the answer tells of 0 in stock
		assertTrue(reads(R.id.boost_item_count, "0", 3000));
		// With none in stock, tapping the booster button opens the shop instead of activating the
		// booster.
		device.command("tap booster_active");
		assertTrue(shows(R.id.item_4, 3000));
		assertEquals(0, booster().inUse);
	}

	private Item booster() {
		// get() throws if the guest's storage holds no item of group 101000.
		return me().storage.stream().filter(i -> i.description.groupId == 101000).findFirst().get();
	}

	/** True once the booster is in use (or not) on the server and in the client's storage, and its button shows it. */
	private boolean turned(boolean on) throws Exception {
		int drawable = on ? R.drawable.booster_btn_on : R.drawable.booster_btn_off;
		View button = device.current().findViewById(R.id.booster_active);
		return device.waitFor(() -> (booster().inUse == 1) == on && app().getPlayerController().getStorageItem(101000, 0).isInUse() == on
				&& shadowOf(button.getBackground()).getCreatedFromResId() == drawable, 3000);
	}
}
