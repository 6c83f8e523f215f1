package rs.renvenex.games.concat.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief game should start putting riddles (puzzles) together 
 */
public class StartSolving extends ServerEvent {
	/**
	 * @brief Default constructor 
	 */
	public StartSolving() {}
}
