/*
 * Server event listing daily rewards; the no-arg constructor starts an empty list, while the other
 * stores the given list, which may be null.
 */
package rs.renvenex.player.reward.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

public class DailyRewards extends ServerEvent {
	public ArrayList<Reward> rewards;
	
	public DailyRewards() { 
		rewards = new ArrayList<Reward>();
	}

	public DailyRewards(ArrayList<Reward> rewards) {
		this.rewards = rewards;
	}
}
