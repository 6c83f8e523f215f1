package rs.renvenex.games.renvenex.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief Sent from client user has checked a word; word is published on the grid of letters
 */
public class CheckWord extends PlayerAction {
	/**
	 * @brief Word id which provided information weather the word has been solved 
	 */
	public int wordId;
	
	/**
	 * Leaves wordId at 0. No separate marker tells an unset id from a real one.
	 */
	public CheckWord() {}
	
	public CheckWord(int wordId) {
		this.wordId = wordId;
	}
}
