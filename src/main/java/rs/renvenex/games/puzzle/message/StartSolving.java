package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Message sent from server to client and carries a puzzle (word separated in letters) which the player needs to solve;
 * this puzzle is common for all the players
 */
public class StartSolving extends ServerEvent {
	/**
	 * @brief Letters that will provide solution to the puzzle
	 */
	public int[] letters = null;
	
	/**
	 * @brief Default constructor 
	 */
	public StartSolving() {}
	
	/**
	 * @param letters Letters with which user can puzzle a word which will be the solution
	 */
	public StartSolving(int[] letters) {
		// The letters array is kept as passed. The default constructor leaves it null, so readers
		// must handle a missing array.
		this.letters = letters;
	}
}
