package rs.renvenex.games.concat.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Riddle has been solved 
 */
public class ConcatCorrect extends ServerEvent {
	/**
	 * @brief Constant which denotes that riddle hasn't been solved 
	 */
	public static final int NOT_CORRECT = -1;
	
	/**
	 * @brief Id of the riddle 
	 */
	public int id = NOT_CORRECT;
	
	/**
	 * @brief User ID  which solved the riddle first 
	 */
	public long playerSolved = 0;

	/**
	 * @brief Default constructor 
	 */
	public ConcatCorrect() {}
	
	/**
	 * @param id Riddle ID 
	 * @param playerSolved User ID  which solved the riddle first 
	 */
	public ConcatCorrect(int id, long playerSolved) {
		// The default constructor leaves id at NOT_CORRECT (-1) and playerSolved at 0. This
		// constructor sets both.
		this.id = id;
		this.playerSolved = playerSolved;
	}
}
