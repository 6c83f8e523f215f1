/*
 * A player's reply to a start-game prompt; response holds NOT_COMFIRMED, ACCEPTED or DECLINED, and
 * is 0, which is NOT_COMFIRMED, after the no-arg constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class StartGameResponse extends PlayerAction {
	public static final int NOT_COMFIRMED = 0;
	public static final int ACCEPTED = 1;
	public static final int DECLINED = 2;
	
	public int response;
	
	public StartGameResponse() { }

	public StartGameResponse(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}
}
