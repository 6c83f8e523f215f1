package rs.dorbevia.renvenex.util.billing;

/** The test side of the billing stand-in: purchases the store reports as owned (paid). */
public class OwnedPurchases {

	public static void add(String sku, String orderId, String payload) {
		IabHelper.owned.add(new Purchase(sku, orderId, payload));
	}

	public static boolean isEmpty() {
		return IabHelper.owned.isEmpty();
	}

	public static void clear() {
		IabHelper.owned.clear();
	}
}
