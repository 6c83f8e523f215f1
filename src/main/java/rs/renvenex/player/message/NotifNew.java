/*
 * A ServerEvent wrapping one Notification, stored as passed to the constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class NotifNew extends ServerEvent {
	public Notification notification;

	public NotifNew() {
	}

	public NotifNew(Notification n) {
		notification = n;
	}
}
