package rs.renvenex.games.concat.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

/**
 * @brief Status of the concat (riddles) game 
 */
public class ConcatStatus extends ServerEvent {
	/**
	 * List of concat riddles 
	 */
	public ArrayList<ConcatContent> concatContentList;
	
	/**
	 * @brief Default constructor 
	 */
	public ConcatStatus() {}
	
	/**
	 * @param concatContentList List of concat riddles; each with ID and number of current points 
	 */
	public ConcatStatus(ArrayList<ConcatContent> concatContentList) {
		// The list is kept by reference, so later changes to its ConcatContent entries show in
		// this status.
		this.concatContentList = concatContentList;
	}
}
