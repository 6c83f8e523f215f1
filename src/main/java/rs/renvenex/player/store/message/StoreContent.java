/*
 * Server event carrying the store's item descriptions; the no-argument constructor leaves an empty
 * list, not null.
 */
package rs.renvenex.player.store.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.store.ItemDesc;

/**
 * The items the store offers.
 */
public class StoreContent extends ServerEvent {
	public ArrayList<ItemDesc> store = new ArrayList<ItemDesc>();

	public StoreContent() {}

	public StoreContent(ArrayList<ItemDesc> store) {
		this.store = store;
	}
}
