package rs.renvenex.player.store.message;

import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.player.store.ItemDesc;

/**
 * Buys one offer of an item from the store.
 */
public class BuyItem extends PlayerAction {
	public ItemDesc item;
	public int offerId;
	public boolean activate;

	public BuyItem() {}

	public BuyItem(ItemDesc item, int offerId, boolean activate) {
		this.item = item;
		this.offerId = offerId;
		this.activate = activate;
	}
}
