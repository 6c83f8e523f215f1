package rs.renvenex.player;

import java.util.Calendar;
import java.util.Date;

/**
 * Contains information about certain event/news 
 */
public class News {
	/**
	 * @brief Valid news status 
	 */
	protected static int StatusValid = 1;
	
	/**
	 *@brief Invalid news status 
	 */
	protected static int StatusInvalid = 0;
	
	/**
	 *@brief Priority is urgent 
	 */
	protected static int PriorityUrgent = 1;
	
	/**
	 *@brief Priority is normal 
	 */
	protected static int PriorityNormal = 0;

	/**
	 * @brief Title of the news 
	 */
	public String title;
	
	/**
	 * @brief Information of what happened  
	 */
	public String info;
	
	/**
	 * @brief Creation date 
	 */
	public Date creationDate;
	
	/**
	 * @brief Priority of the news 
	 */
	public int priority = PriorityNormal;
	
	/**
	 * @brief Reference to cluster to which news belong 
	 */
	public long clusterId = 0;
	
	/**
	 * @brief Default constructor 
	 */
	public News() {}
	
	/**
	 * @brief Constructor related to this class 
	 */
	public News(String title, String info, Date creationDate, int priority, long clusterId) {
		this.title = title;
		this.info = info;
		// A null date is replaced with the current time, so this constructor never leaves
		// creationDate null. The default constructor does leave it null.
		this.creationDate = creationDate==null? Calendar.getInstance().getTime():creationDate;
		// priority is not checked against PriorityNormal or PriorityUrgent, so any int is
		// accepted.
		this.priority = priority;
		this.clusterId = clusterId;
	}
	
}
