/*
 * Client ping carrying the id being acknowledged; toString returns null rather than any text.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class PlayerPing extends PlayerAction {
	
	public long ackId;
	
	@Override
	public String toString() {
		return null;
	}
	
	public long getAckId() {
		return ackId;
	}

}
