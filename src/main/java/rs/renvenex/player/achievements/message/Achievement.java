package rs.renvenex.player.achievements.message;

import java.util.Date;

/**
 *@brief Achievement related definition to user. Contains information about user and information about achievement.
 */
public class Achievement {
	/**
	 * @brief Value of the achievement 
	 */
	public int value = 0;
	
	/**
	 * @brief User ID 
	 */
	public long userId;
	
	/**
	 * @brief If achievement is completed or not 
	 */
	public boolean completed = false;
	
	/**
	 * @brief If achievement is awarded 
	 */
	public boolean awarded = false;
	
	/**
	 * @brief Date of creation 
	 */
	public Date creationDate = null;
	
	/**
	 * @brief Description of achievement 
	 */
	public AchievementDescriptor desc;
	
	/**
	 * @brief Default constructor 
	 */
	public Achievement() {}
	
	/**
	 * @brief Constructor 
	 * @param desc Description of achievement
	 * @param userId User ID 
	 * @param value Achievement value 
	 * @param date Creation date
	 */
	public Achievement(AchievementDescriptor desc, long userId, int value, Date date) {
		this.userId = userId;
		this.desc = desc;
		this.value = value;
		// completed and awarded are not set here and stay false. The date is stored as given and
		// may be null, unlike News, which substitutes the current time.
		this.creationDate = date;
	}
	
	/**
	 * @return Creation date
	 */
	public Date getDate() {
		return this.creationDate;
	}
	
	/**
	 * @return Achievement ID
	 */
	public int getId() {
		// Throws NullPointerException while desc is unset, as after the default constructor.
		// getRequiredValue below behaves the same way.
		return desc.id;
	}
	
	/**
	 * @return Required value 
	 */
	public int getRequiredValue() {
		return desc.requiredValue;
	}
	
	/**
	 * @return User ID 
	 */
	public long getUserId() {
		return userId;
	}
	
	/**
	 * @return Value of achievement
	 */
	public int getValue() {
		return value;
	}
	
	/**
	 * @return If achievement is awarded 
	 */
	public boolean isAwarded() {
		return awarded;
	}
	
	/**
	 * @return If achievement is completed 
	 */
	public boolean isCompleted() {
		return completed;
	}
	
	/**
	 * @brief Set is achievement awarded 
	 * @param awarded Is award given 
	 */
	public void setAwarded(boolean awarded) {
		// awarded is independent of completed. This setter does not require the achievement to be
		// completed first.
		this.awarded = awarded;
	}
	
	/**
	 * @brief Set if achievement is completed 
	 * @param completed Achievement is completed
	 */
	public void setCompleted(boolean completed) {
		// Nothing here ties completed to value reaching getRequiredValue(), so the caller decides
		// when to set it.
		this.completed = completed;
	}
	
	/**
	 * @brief Set date 
	 * @param date Date of achievement
	 */
	public void setDate(Date date) {
		this.creationDate = date;
	}
	
	/**
	 * @brief Set description of achievement 
	 * @param desc Description 
	 */
	public void setDesc(AchievementDescriptor desc) {
		this.desc = desc;
	}
	
	/**
	 * @brief Set user related to this achievement
	 * @param userId User ID 
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	/**
	 * @brief Set achievement value 
	 * @param value Value for achievement
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
