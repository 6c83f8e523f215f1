package rs.renvenex.player.store.message;

import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.player.store.Item;

/**
 * Takes one held item out of use.
 */
public class DeactivateItem extends PlayerAction {
	public Item item;

	public DeactivateItem() {}

	public DeactivateItem(Item item) {
		this.item = item;
	}
}
