package rs.renvenex.player.achievements.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief Message which makes trigger in code logic and initiates rewarding of user with awards defined for given achievement 
 */
public class ApplyAchievementReward extends PlayerAction {
	/**
	 * @brief Achievement ID for which user claimed his reward
	 */
	public int achievementId;
	
	/**
	 * @brief Default constructor 
	 */
	public ApplyAchievementReward() {}
	
	/**
	 * @brief Constructor 
	 * @param achievementId Achievement ID 
	 */
	public ApplyAchievementReward(int achievementId) {
		// Only the achievement ID is carried. No reward list travels with this message.
		this.achievementId = achievementId;
	}
}
