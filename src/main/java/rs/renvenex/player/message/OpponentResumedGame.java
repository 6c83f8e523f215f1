/*
 * A ServerEvent with no fields; only its type tells it apart.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class OpponentResumedGame extends ServerEvent {
	public OpponentResumedGame() {
	}
}
