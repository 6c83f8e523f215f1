/*
 * A ServerEvent carrying one Date, which is null unless given to the constructor.
 */
package rs.renvenex.player.message;

import java.util.Date;

import rs.renvenex.communication.message.ServerEvent;

public class NewDayStarts extends ServerEvent {
	public Date when = null;
	
	public NewDayStarts() {
	}

	public NewDayStarts(Date w) {
		when = w;
	}
}
