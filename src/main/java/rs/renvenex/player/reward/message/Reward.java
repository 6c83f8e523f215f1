/*
 * Describes a reward: the item it grants by group and item id, how many, the source it comes from,
 * an optional text description and an extra int userData. Every constructor except the no-arg one
 * delegates to the six-argument one. The shorter forms set desc to "" and userData to -1 when they
 * are not given, and the ResourceItem forms copy that item's group and item ids.
 */
package rs.renvenex.player.reward.message;

public class Reward {
	public static final int TypeBooster = 101000;
	public static final int TypeHelpKit = 106000;
	public static final int TypeRatingPoints = 2;
	public static final int TypeTokens = 100;
	
	/**
	 * Values for the source field; unlike the type constants above, these are static but not
	 * final.
	 */
	public static int SourceLeague = 11;
	public static int SourceAchievement = 0;
	public static int SourcePromotion = 10;
	public static int SourceFriendGift = 1;
	public static int SourceFriendReferalGift = 2;
	public static int SourceDailyLogin = 3;
	public static int SourceUndefined = 12;

	public int groupId;
	public int itemId;
	public String desc;
	public int count;
	public int source;
	public int userData;
	
	public Reward() { }

	public Reward(int groupId, int itemId, int count, int source) {
		// For example, Reward(TypeBooster, 5, 3, SourceDailyLogin) gives groupId 101000, itemId 5,
		// count 3, source 3, desc "" and userData -1.
		this(groupId, itemId, "", count, source, -1);
	}
	
	public Reward(int groupId, int itemId, String desc, int count, int source, int userData) {
		this.groupId = groupId;
		this.itemId = itemId;
		this.desc = desc;
		this.count = count;
		this.source = source;
		this.userData = userData;
	}
	

	public Reward(ResourceItem item, int count, int source) {
		// A null item throws NullPointerException here, before any field is set.
		this(item.getGroupId(), item.getItemId(), "", count, source, -1);
	}
	
	public Reward(ResourceItem item, int count, int source, int userData) {
		this(item.getGroupId(), item.getItemId(), "", count, source, userData);
	}

	public Reward(ResourceItem item, String desc, int count, int source, int userData) {
		this(item.getGroupId(), item.getItemId(), desc, count, source, userData);
	}
	
	public int getCount() {
		return count;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getItemId() {
		return itemId;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	
	
}
