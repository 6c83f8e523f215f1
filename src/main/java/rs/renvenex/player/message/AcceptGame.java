/*
 * A ServerEvent carrying one game type code, set only by the one-argument constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class AcceptGame extends ServerEvent {
	public int gameType;
	
	public AcceptGame() {
	}
	
	public AcceptGame(int gt) {
		gameType = gt;
	}
}
