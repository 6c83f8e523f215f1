/*
 * Checked exception for a failure to apply an item, such as Item.spend asked for more than the
 * count holds.
 */
package rs.renvenex.player.store;

public class ItemApplicationException extends Exception {
	public ItemApplicationException() {}
	
	public ItemApplicationException(Exception e) {
		super(e);
	}

	public ItemApplicationException(String message) {
		super(message);
	}
}
