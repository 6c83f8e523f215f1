package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Provided from the server and carries the target word of the puzzle
 */
public class PuzzleOverview extends ServerEvent {
	/**
	 * Stays null when built with the default constructor.
	 */
	public int[] targetWord = null;
	
	public PuzzleOverview() {}
	
	public PuzzleOverview(int[] targetWord) {
		this.targetWord = targetWord;
	}
}
