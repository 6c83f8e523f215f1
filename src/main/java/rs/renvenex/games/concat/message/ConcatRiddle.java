package rs.renvenex.games.concat.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Contains data for each riddle with number of points for each riddle 
 */
public class ConcatRiddle extends ServerEvent {
	/**
	 * @brief List of riddles 
	 */
	public ArrayList<String> concatRiddles;
	
	/**
	 * @brief List of parts 
	 */
	public ArrayList<String> parts;

	/**
	 * @brief Default constructor 
	 */
	public ConcatRiddle() {}
	
	/**
	 * @param concatRiddles List of concat riddles 
	 * @param parts List of parts 
	 */
	public ConcatRiddle(ArrayList<ConcatContent> concatRiddles, ArrayList<String> parts) {
		// Only each riddle's solution string is copied out, so currentPoints is not carried. A
		// null list throws NullPointerException in the loop below.
		this.concatRiddles = new ArrayList<String>();

		for (ConcatContent content : concatRiddles) {
			this.concatRiddles.add(content.solution);
		}
		
		// parts is stored by reference, not copied.
		this.parts = parts;
	}
}
