/*
 * Tracks a player's holding of one store item: count is the amount available and inUse is how many
 * are in use. spend throws ItemApplicationException instead of letting count go below zero, while
 * reFill, use and release change the counters with no checks.
 */
package rs.renvenex.player.store;

public class Item {
	public ItemDesc description;
	public int count;
	public int inUse;
	
	public Item() {}
	
	public Item(ItemDesc description, int count) {
		this.description = description;
		this.count = count;
	}
	
	public int available() {
		return count;
	}
	
	public int getItemGroup() {
		// Throws NullPointerException if description is null, as it is after the no-arg
		// constructor.
		return description.groupId;
	}
	
	public int getItemId() {
		return description.itemId;
	}
	
	public int inUseCount() {
		return inUse;
	}
	
	public boolean isAvailable() {
		return count > 0;
	}

	public boolean isInUse() {
		return inUse > 0;
	}

	public void reFill(int additionalAmount) {
		count += additionalAmount;
	}

	public void release() {
		inUse--;
	}

	public void spend(int amount) throws ItemApplicationException {
		// With count 3, spend(4) throws and leaves count at 3, while spend(3) brings it to 0.
		if (count - amount < 0) {
			throw new ItemApplicationException();
		}
		count -= amount;
	}

	public void use() {
		inUse++;
	}
}
