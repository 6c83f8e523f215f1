/*
 * A PlayerAction holding one status code, which the constructor sets to zero.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class Cheater extends PlayerAction {
	public int status;
	
	public Cheater() {
		status = 0;
	}
}
