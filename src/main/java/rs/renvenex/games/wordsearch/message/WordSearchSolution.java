package rs.renvenex.games.wordsearch.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief Message sent from client to server and carries a solution that player provided
 */
public class WordSearchSolution extends PlayerAction {
	/**
	 * @brief Word that player provided as solution for current riddle 
	 */
	public String word;
	
	/**
	 * @brief X coord of the starting position of the word on screen 
	 */
	public int xStart;
	
	/**
	 * @brief Y coord of the starting position of the word on screen 
	 */
	public int yStart;

	/**
	 * @brief X coord of the ending position of the word on screen 
	 */
	public int xEnd;
	
	/**
	 * @brief Y coord of the ending position of the word on screen 
	 */
	public int yEnd;
	
	/**
	 * @brief Default constructor 
	 */
	public WordSearchSolution() {}
	
	/**
	 * @param word Word that player provided as solution for current riddle 
	 * @param xStart X coord of the starting position of the word on screen 
	 * @param yStart Y coord of the starting position of the word on screen 
	 * @param xEnd X coord of the ending position of the word on screen 
	 * @param yEnd Y coord of the ending position of the word on screen 
	 */
	public WordSearchSolution(String word, int xStart, int yStart, int xEnd, int yEnd) {
		// Coordinates are taken as sent, with no range or direction check. Nothing checks that the
		// word's length matches the distance between start and end.
		this.word = word;
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
	}
}
