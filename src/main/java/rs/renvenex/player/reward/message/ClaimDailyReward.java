/*
 * Player action claiming one daily reward; the reward is given to the constructor or left null by
 * the no-arg one.
 */
package rs.renvenex.player.reward.message;

import rs.renvenex.communication.message.PlayerAction;

public class ClaimDailyReward extends PlayerAction {
	public Reward reward;
	
	public ClaimDailyReward() { }

	public ClaimDailyReward(Reward reward) {
		this.reward = reward;
	}
}
