/*
 * Server event listing friend-referral rewards; the no-arg constructor starts an empty list, while
 * the other stores the given list as is.
 */
package rs.renvenex.player.reward.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

public class FriendReferralRewards extends ServerEvent {
	public ArrayList<Reward> rewards;
	
	public FriendReferralRewards() {
		rewards = new ArrayList<Reward>();
	}

	public FriendReferralRewards(ArrayList<Reward> rewards) {
		this.rewards = rewards;
	}
}
