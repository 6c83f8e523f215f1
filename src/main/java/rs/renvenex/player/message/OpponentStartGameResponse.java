/*
 * A ServerEvent carrying one int response code, which is zero unless set by the one-argument
 * constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class OpponentStartGameResponse extends ServerEvent {
	public int response;
	
	public OpponentStartGameResponse() {
	}
	
	public OpponentStartGameResponse(int resp) {
		response = resp;
	}
}
