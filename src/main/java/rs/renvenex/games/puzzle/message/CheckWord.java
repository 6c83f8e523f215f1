package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief Message used to check the accuracy of the word that was puzzled together using the latters from the puzzle.
 */
public class CheckWord extends PlayerAction {
	public int[] word;
	
	public CheckWord() {}
	
	public CheckWord(int[] word) {
		// The array is stored by reference, not copied.
		this.word = word;
	}
}
