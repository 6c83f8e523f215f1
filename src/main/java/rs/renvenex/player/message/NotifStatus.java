/*
 * A ServerEvent holding a list of Notification entries, stored as given. The no-argument
 * constructor leaves the list null.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

public class NotifStatus extends ServerEvent {
	public ArrayList<Notification> notifications;
	
	public NotifStatus() {
	}
	
	public NotifStatus(ArrayList<Notification> n) {
		notifications = n;
	}
	
}
