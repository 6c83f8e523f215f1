package rs.renvenex.player.achievements.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Contains information about achievements 
 */
public class AchievementInfo extends ServerEvent {
	/**
	 * @brief List of achievements 
	 */
	public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	
	/**
	 * @brief Default constructor 
	 */
	public AchievementInfo() {}
	
	/**
	 * @brief Constructor 
	 * @param achievements List of achievements 
	 */
	public AchievementInfo(ArrayList<Achievement> achievements) {
		// The passed list replaces the default empty one. Passing null leaves achievements null.
		this.achievements = achievements;
	}
	
}
