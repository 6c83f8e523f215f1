/*
 * Catalog entry for an item, with its price, stock figures and a list of offers that starts empty.
 */
package rs.renvenex.player.store;

import java.util.ArrayList;

public class ItemDesc {
	public int groupId;
	public int itemId;
	public long clusterId;
	public int cost;
	public int available;
	public int countMax;
	public int inStock;
	public ArrayList<Offer> offers = new ArrayList<Offer>();
	public int purchaseType = 0;
	
	public static final int GoldenOnlyPurchase = 1;
	
	public ItemDesc() {
	}
	
	public ItemDesc(int groupId, int itemId) {
		this.groupId = groupId;
		this.itemId = itemId;
	}
	
	/**
	 * Scans offers for a matching id; when offerId is -1 or no offer matches, it returns a new
	 * one-unit offer with id -1, no discount, currency "T" and the item's cost, so cost 50 gives
	 * an offer costing 50.0.
	 */
	public Offer getOffer(int offerId) {
		if (offerId != -1) {
			for (int i = 0; i < offers.size(); i++) {
				if (offers.get(i).id == offerId) {
					return offers.get(i);
				}
			}
			return new Offer(-1, 1, 0, cost, "T", false);
		} else {
			return new Offer(-1, 1, 0, cost, "T", false);
		}
	}
}
