package rs.renvenex.games.wordsearch.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

/**
* @brief Message sent from server to clients and contains riddle for wordsearch game
*/
public class WordSearchRiddle extends ServerEvent {
	/**
	 * @brief List of solutions for riddle 
	 */
	public ArrayList<GridSolution> solutions;
	
	/**
	 * @brief Grid of letters 
	 */
	public ArrayList<ArrayList<String>> grid;

	/**
	 * @brief List of riddles for word search 
	 */
	public ArrayList<WordRiddle> wordRiddles;
	
	public WordSearchRiddle() {}
	
	/**
	 * @param solutions List of solutions for riddle 
	 * @param grid of letters 
	 * @param wordRiddle List of riddles for word search 
	 */
	public WordSearchRiddle(ArrayList<GridSolution> solutions, ArrayList<ArrayList<String>> grid, ArrayList<WordRiddle> wordRiddle) {
		// All three lists are stored by reference. Nothing here checks that solutions and
		// wordRiddles have equal length or matching order.
		this.solutions = solutions;
		this.grid = grid;
		this.wordRiddles = wordRiddle;
	}
}
