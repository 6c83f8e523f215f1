package rs.renvenex.games.renvenex.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.games.wordsearch.message.WordRiddle;

/**
 * @brief This message is sent from server to clients, after server has created riddles, which are a word race, 
 * and send them to all the clients 
 */
public class RenveNexRiddle extends ServerEvent {
	/**
	 * @brief Letters of word race riddle 
	 */
	public String letters;

	/**
	 * @brief List of word race riddles 
	 */
	public ArrayList<WordRiddle> wordRiddles;
	
	/**
	 * @brief Default constructor 
	 */
	public RenveNexRiddle() {}
	
	/**
	 * @brief Constructor 
	 * @param letters Letters of word race
	 * @param renveNex Word race riddles 
	 */
	public RenveNexRiddle(String letters, ArrayList<WordRiddle> renveNex) {
		// letters is one String for the whole riddle, while each word is a WordRiddle with its own
		// points. The list is stored by reference.
		this.letters = letters;
		this.wordRiddles = renveNex;
	}
}
