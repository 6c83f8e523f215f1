/*
 * Maps one league position to the list of rewards for it; LeagueInfo keeps a list of these.
 */
package rs.renvenex.player.league.message;

import java.util.ArrayList;

import rs.renvenex.player.reward.message.Reward;

public class PositionRewards {
	public int position;
	public ArrayList<Reward> rewards;

	
	public PositionRewards() {
	}
	
	public PositionRewards(int position, ArrayList<Reward> rewards) {
		this.position = position;
		this.rewards = rewards;
	}
}
