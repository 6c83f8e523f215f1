/*
 * Player action claiming a list of rewards; the given list is stored as the same reference, and
 * the no-arg constructor leaves it null.
 */
package rs.renvenex.player.reward.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.PlayerAction;

public class ClaimWeeklyRewards extends PlayerAction {
	public ArrayList<Reward> rewards;
	
	public ClaimWeeklyRewards() { }

	public ClaimWeeklyRewards(ArrayList<Reward> rewards) {
		this.rewards = rewards;
	}
}
