/*
 * A ServerEvent with no data; only its class carries meaning.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class OpponentLeftGame extends ServerEvent {

	public OpponentLeftGame() {
	}
}
