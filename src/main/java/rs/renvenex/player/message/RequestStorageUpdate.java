/*
 * Client action with no fields; the request is carried entirely by its type.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class RequestStorageUpdate extends PlayerAction {
	
	public RequestStorageUpdate() {
		
	}
}
