package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Acknowledgment received from server upon solution for puzzle level; it might be a correct or incorrect solution;
 */
public class SolutionAck extends ServerEvent {
	/**
	 * @brief Word that user provided to server as solution for puzzle part
	 */
	public int[] word;
	
	/**
	 * @brief Default constructor 
	 */
	public SolutionAck() {}

	/**
	 * @param word Word that user provided to server as solution for puzzle part 
	 */
	public SolutionAck(int[] word) {
		// The array is kept by reference, so the caller's later edits to it show here.
		this.word = word;
	}
}
