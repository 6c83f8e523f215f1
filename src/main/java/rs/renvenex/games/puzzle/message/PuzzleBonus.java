package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Inform user about points current bonus for puzzle level.
 */
public class PuzzleBonus extends ServerEvent {
	/**
	 * @brief Current bonus for points for the word that will be puzzled from the latters.
	 */
	public int currentBonus;
	
	/**
	 * @brief Default constructor
	 */
	public PuzzleBonus() {}

	/**
	 * @param currentBonus Current bonus for points for the word that will be puzzled from the latters. 
	 */
	public PuzzleBonus(int currentBonus) {
		// The default constructor leaves currentBonus at 0, since int fields start at zero.
		this.currentBonus = currentBonus;
	}
}
