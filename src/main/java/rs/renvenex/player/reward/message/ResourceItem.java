/*
 * Immutable pair of group id and item id that the Reward constructors read to fill those two
 * fields.
 */
package rs.renvenex.player.reward.message;

public class ResourceItem {
	private int groupId;
	private int itemId;
	
	public ResourceItem(int groupId, int itemId) {
		this.groupId = groupId;
		this.itemId = itemId;
	}
	
	public int getGroupId() {
		return groupId;
	}

	public int getItemId() {
		return itemId;
	}

}
