package rs.renvenex.games.renvenex.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Sent from server to the players to initiate the game. 
 */
public class StartSolving extends ServerEvent {
	/**
	 * This class has no fields, so the message type alone is the signal.
	 */
	public StartSolving() {}
}
