package rs.renvenex.games.wordsearch.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Every time when someone from the clients solves the riddle, server send this message to all the clients,
 * informing them who has solved the riddle and how much he won immediately
 */
public class WordSearchFound extends ServerEvent {
	/**
	 * @brief Word that has been solved 
	 */
	public String word;
	
	/**
	 * @brief User ID of user who solved the riddle 
	 */
	public long playerSolved;
	
	/**
	 * @brief X coordinate of the starting point of word 
	 */
	public int xStart;
	
	/**
	 * @brief Y coordinate of the starting point of word 
	 */
	public int yStart;

	/**
	 * @brief X coordinate of the ending point of word 
	 */
	public int xEnd;
	
	/**
	 * @brief Y coord of the ending point of word 
	 */
	public int yEnd;
	
	public WordSearchFound() {}
	
	/**
	 * @param word Word that has been solved 
	 * @param playerSolved User ID of user who solved the riddle 
	 * @param xStart X coordinate of the starting point of word 
	 * @param yStart Y coordinate of the starting point of word 
	 * @param xEnd X coordinate of the ending point of word 
	 * @param yEnd Y coord of the ending point of word 
	 */
	public WordSearchFound(String word, long playerSolved, int xStart, int yStart, int xEnd, int yEnd) {
		// Start and end are plain ints rather than the GridCoordinate objects that GridSolution
		// uses. They are stored in the order given, and nothing here reorders them or checks that
		// they lie on the grid.
		this.word = word;
		this.playerSolved = playerSolved;
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
	}
}
