package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.PointsUpdate;

/**
 * @brief Server send this message to the clients to inform them which player solved the puzzle level, caring a word they puzzled together. 
 */
public class SolutionResult extends PointsUpdate {
	/**
	 * @brief Puzzled word that solves the puzzle part 
	 */
	public int[] word;
	
	/**
	 * @brief User ID of the first user who solved the puzzle 
	 */
	public long playerSolved;
}
