package rs.renvenex.games.wordsearch.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief This message is sent from server to client and indicates that the client can start solving the riddle
 */
public class StartSolving extends ServerEvent {
	/**
	 * This class has no fields, so the message carries nothing beyond its type.
	 */
	public StartSolving() {}
}
