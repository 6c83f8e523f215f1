package rs.renvenex.player.achievements.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 *@brief User requested update of achievement progress for specific achievement
 */
public class GetAchievementReward extends PlayerAction {
	/**
	 * @brief ID of the achievement for which update is required 
	 */
	public int achievementId;
	
	/**
	 * @brief Default constructor 
	 */
	public GetAchievementReward() {}
	
	/**
	 * @brief Constructor 
	 * @param achievementId Achievement ID for which update is requested 
	 */
	public GetAchievementReward(int achievementId) {
		// Like ApplyAchievementReward, this carries only an achievement ID. The two differ by
		// message type alone.
		this.achievementId = achievementId;
	}
}
