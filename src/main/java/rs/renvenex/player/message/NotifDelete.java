/*
 * A PlayerAction holding a single Notification, which stays null until it is set.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class NotifDelete extends PlayerAction {
	public Notification notif;

	public NotifDelete() {
	}
}
