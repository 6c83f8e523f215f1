package rs.renvenex.games.concat.message;

import rs.renvenex.communication.message.PlayerAction;

/**
 * @brief User has provided solution of the riddle 
 */
public class ConcatSolution extends PlayerAction {
	/**
	 * @brief Solution value for riddle 
	 */
	public String solution;
	
	/**
	 * @brief Default constructor 
	 */
	public ConcatSolution() {}
	
	/**
	 * @param solution Solution value for riddle  
	 */
	public ConcatSolution(String solution) {
		// The solution is stored as given, with no trimming or case change.
		this.solution = solution;
	}
}
