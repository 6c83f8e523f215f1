/*
 * Server event carrying the items the player holds; the no-argument constructor leaves an empty
 * list, not null.
 */
package rs.renvenex.player.store.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.store.Item;

/**
 * The items the player holds.
 */
public class StorageContent extends ServerEvent {
	public ArrayList<Item> storage = new ArrayList<Item>();

	public StorageContent() {}

	public StorageContent(ArrayList<Item> storage) {
		this.storage = storage;
	}
}
