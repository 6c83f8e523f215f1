package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief This message is sent from the client to the server and denotes that user has provided solution for a puzzle level.
 */
public class SolutionProvided extends PlayerAction {
	/**
	 * @brief This is the word that user has puzzled together and sent to his peers as well as to the server
	 */
	public int[] word;

	/**
	 * @brief Default constructor 
	 */
	public SolutionProvided() {}

	/**
	 * @param word	This is the word that user has puzzled together and sent to his peers as well as to the server
	 */
	public SolutionProvided(int[] word) {
		// This shares the caller's array instead of copying it. Writing to that array later
		// changes this message's word.
		this.word = word;
	}

}
