package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Message sent from the server to clients and inform them that letters are generated and it's time for client
 * to choose which letters he wants
 */
public class StartChoosingLetters extends ServerEvent {
	/**
	 * @brief Default constructor 
	 */
	public StartChoosingLetters() {}
}
