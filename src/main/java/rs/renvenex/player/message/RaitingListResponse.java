/*
 * Server event answering a rating-list request with one RatingListPosition, which is null after
 * the no-argument constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class RaitingListResponse extends ServerEvent {
	
	public RatingListPosition position;
	
	public RaitingListResponse() {
		
	}
	
	public RaitingListResponse(RatingListPosition pos) {
		this.position = pos;
	}
}
