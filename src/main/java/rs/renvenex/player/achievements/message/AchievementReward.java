package rs.renvenex.player.achievements.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.reward.message.Reward;

/**
 * @brief Contains data about achievement which user reached and also rewards that he received as an award for completing some achievement
 */
public class AchievementReward extends ServerEvent {
	/**
	 * @brief Awards which user received as a reward for completing achievement 
	 */
	public ArrayList<Reward> awards = new ArrayList<Reward>(); 
	
	/**
	 * @brief ID of achievement for which user received awards 
	 */
	public int achievementId;
	
	/**
	 * @brief Default constructor 
	 */
	public AchievementReward() {}
	
	/**
	 * @brief Constructor 
	 * @param achievementId Achievement ID
	 * @param awards List of awards for current achievement 
	 */
	public AchievementReward(int achievementId, ArrayList<Reward> awards) {
		this.achievementId = achievementId;
		// The passed list replaces the default empty one by reference. A null argument leaves
		// awards null, while the default constructor keeps an empty list.
		this.awards = awards;
	}
}
