package rs.renvenex.player.store.message;

import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.player.store.Item;

/**
 * Puts one held item in use.
 */
public class ActivateItem extends PlayerAction {
	public Item item;

	public ActivateItem() {}

	public ActivateItem(Item item) {
		this.item = item;
	}
}
