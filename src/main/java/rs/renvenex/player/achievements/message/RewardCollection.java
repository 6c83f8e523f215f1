package rs.renvenex.player.achievements.message;

import java.util.ArrayList;

import rs.renvenex.player.reward.message.Reward;

/**
 * @brief List of rewards 
 */
public class RewardCollection  {
	/**
	 * @brief List of rewards 
	 */
	public ArrayList<Reward> rewardHandlers = new ArrayList<Reward>();
	
	public RewardCollection() {}
	
	/**
	 * @brief Adds Reward in collection 
	 * @param reward Reward 
	 */
	public void addReward(Reward reward) {
		rewardHandlers.add(reward);
	}
	
	/**
	 * @return Rewards 
	 */
	public ArrayList<Reward> getRewardsHandlers() {
		// Returns the internal list itself, so additions made through it bypass addReward and
		// still change the collection.
		return rewardHandlers;
	}
}
