package rs.renvenex.games.renvenex.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief This message is sent from server to the clients and informs them that user with user ID playerSolved has 
 * solved a riddle with riddle id wordId.
 */
public class WordFound extends ServerEvent {
	/**
	 * @brief Riddle ID which has been solved 
	 */
	public int wordId;
	
	/**
	 * @brief User ID which solved the ridle 
	 */
	public long playerSolved;
	
	/**
	 * Leaves wordId and playerSolved at 0. Use the two-argument constructor to set who solved
	 * which riddle.
	 */
	public WordFound() {}
	
	/**
	 * @param wordId Riddle ID which has been solved 
	 * @param playerSolved User ID which solved the ridle 
	 */
	public WordFound(int wordId, long playerSolved) {
		this.wordId = wordId;
		this.playerSolved = playerSolved;
	}
}
