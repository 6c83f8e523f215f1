/*
 * A ServerEvent with no data; only its type carries meaning.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class LogOffDone extends ServerEvent {
	
	public LogOffDone() {
	}
	
}
