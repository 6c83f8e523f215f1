package rs.renvenex.player.achievements.message;

/**
 * @brief Provides description 
 */
public class AchievementDescriptor {
	/**
	 * @brief Achievement ID 
	 */
	public int id;
	
	/**
	 * @brief Order ID 
	 */
	public int orderId;
	
	/**
	 * @brief Facebook achievement ID used to claim achievement on Facebook 
	 */
	public String fbAchievementId;
	
	/**
	 * @brief Required updated user stats to complete achievement
	 */
	public int requiredValue = 0;
	
	/**
	 * @brief If achievement is single shot 
	 */
	public boolean singleShot = false;
	
	/**
	 * @brief List of rewards 
	 */
	public RewardCollection rewards;
	
	/**
	 * @brief Default constructor 
	 */
	public AchievementDescriptor() {}
	
	/**
	 * @brief Constructor 
	 * @param id Achievement ID 
	 * @param orderId Order ID 
	 * @param fbAchievementId Facebook achievement ID
	 * @param requiredValue Required value of the achievement 
	 * @param singleShot If achievement can be taken only once
	 * @param rewards List of rewards 
	 */
	public AchievementDescriptor(int id,
								 int orderId, 
								 String fbAchievementId, 
								 int requiredValue, 
								 boolean singleShot, 
								 RewardCollection rewards) {
		// rewards is kept by reference, so adding to that RewardCollection later changes this
		// descriptor. The default constructor leaves rewards null and requiredValue at 0.
		this.id =id;
		this.rewards = rewards;
		this.requiredValue = requiredValue;
		this.singleShot = singleShot;
		this.orderId = orderId;
		this.fbAchievementId = fbAchievementId;
	}
	
	/**
	 * @return Achievement ID 
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @return Required value 
	 */
	public int getReqValue() {
		// Returns the same field that Achievement.getRequiredValue reads through desc.
		return requiredValue;
	}
	
	/**
	 * @return List of rewards
	 */
	public RewardCollection getRewards() {
		return rewards;
	}
	
	/**
	 * @return If achievement is only once 
	 */
	public boolean isSingleShot() {
		return singleShot;
	}
}
