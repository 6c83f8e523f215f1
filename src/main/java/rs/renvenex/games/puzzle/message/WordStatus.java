package rs.renvenex.games.puzzle.message;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Server send this message to client to provide acknowledgment of checking a word and give an information weather it is correctly puzzled.
 */
public class WordStatus extends ServerEvent {
	/**
	 * @brief Flag indicating that puzzle has been solved.
	 */
	public static int FOUND = 0;
	
	/**
	 * @brief Flag indicating that selected letter can't provide solution for the puzzle.
	 */
	public static int INVALID_LETTERS = 1;
	
	/**
	 * @brief Selected letter hasn't been solved and letters are valid.
	 */
	public static int NOT_FOUND = 2;
	
	/**
	 * @brief Word sorted by number which has been provided in order to check the accuracy 
	 */
	public int[] word = null;
	
	/**
	 * @brief Flag indicating if solution is valid or not 
	 */
	public boolean isCorrect = false;
	
	/**
	 * @brief Default constructor 
	 */
	public WordStatus() {}

	/**
	 * @param word Word sorted by number which has been provided in order to check the accuracy
	 * @param isCorrect Flag indicating if solution is valid or not 
	 */
	public WordStatus(int[] word, boolean isCorrect) {
		// This constructor records only the word and a boolean. The FOUND, INVALID_LETTERS and
		// NOT_FOUND codes are not set here, and isCorrect stays false by default.
		this.word = word;
		this.isCorrect = isCorrect;
	}
}
