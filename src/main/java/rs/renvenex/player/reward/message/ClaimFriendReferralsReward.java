/*
 * Player action claiming a friend-referral reward; reward stays null until it is set directly.
 */
package rs.renvenex.player.reward.message;

import rs.renvenex.communication.message.PlayerAction;

public class ClaimFriendReferralsReward extends PlayerAction {
	public Reward reward;

	public ClaimFriendReferralsReward() { }
}
