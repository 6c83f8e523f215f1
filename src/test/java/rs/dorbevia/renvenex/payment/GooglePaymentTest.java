/*
 * Exercises token buying from the lobby as a guest. The buy dialog lists five packages with their
 * prices, and a refused purchase leaves the balance at 200. The boost screen's plus button opens
 * the same dialog. Another test lays out a package row built in code. A third seeds an owned
 * purchase before sign-in and expects it credited, recorded among the player's payments and then
 * consumed. OwnedPurchases is static, so it is cleared after each test.
 */
package rs.dorbevia.renvenex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.dialog.BuyTokensItem;
import rs.dorbevia.renvenex.gui.lobby.LobbyTestCase;
import rs.dorbevia.renvenex.util.billing.OwnedPurchases;

public class GooglePaymentTest extends LobbyTestCase {

	@After
	public void forgetPurchases() {
		OwnedPurchases.clear();
	}

	@Test
	public void theFivePackagesShowWithPricesAndARefusedPurchaseAddsNoTokens() throws Exception {
		signIn("login_guest_btn");
		closeDialogs(2);
		device.command("tap buy_tokens_btn");
		assertTrue(shows(R.id.buy_dialog_title, 3000));
		String dialog = device.command("screen");
		String[] packages = {"\"40x\"", "\"0.99 EUR\"", "\"120x\"", "\"2.49 EUR\"", "\"300x\"", "\"4.99 EUR\"", "\"1000x\"",
				"\"14.99 EUR\"", "\"2000x\"", "\"24.99 EUR\""};
		for (String p : packages) {
			assertTrue(p + " in " + dialog, dialog.contains(p));
		}
		device.command("tap item_btn"); // the last row: 40 tokens; the billing stand-in refuses
		device.command("wait 1000");
		assertEquals("200", text(R.id.gold_coins_count));
		assertEquals(200, me().goldTokens);
		device.command("back");
		device.command("tap buy_boost_btn");
		assertTrue(shows(R.id.plus_btn, 3000));
		device.command("tap plus_btn");
		assertTrue(shows(R.id.buy_dialog_title, 3000));
	}

	@Test
	public void aPackageRowMadeInCodeLaysOutItsParts() {
		BuyTokensItem item = new BuyTokensItem(app());
		item.initViews(160, 600);
		assertEquals(100, item.findViewById(R.id.item_btn).getLayoutParams().height);
	}

	@Test
	public void anOwnedPurchaseIsReportedAndConsumedOnceTheServerConfirmsIt() throws Exception {
		OwnedPurchases.add("tokens_package_2", "order-1", "payload");
		signIn("login_guest_btn");
		// Against the 200 a guest shows in the first test, 320 is 120 tokens more, credited for
		// the owned tokens_package_2.
		assertTrue(reads(R.id.gold_coins_count, "320", 5000));
		assertEquals(320, me().goldTokens);
		assertTrue(me().payments.contains("order-1"));
		assertTrue(device.waitFor(OwnedPurchases::isEmpty, 3000));
	}
}
