/*
 * Client action for requesting the rating list; it carries no fields of its own.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class RaitingListRequest extends PlayerAction{
	
	public RaitingListRequest() {
		
	}
}
