/*
 * A PlayerAction carrying a list of Notification entries, which is null until assigned.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.PlayerAction;

public class NotifRead extends PlayerAction {
	public ArrayList<Notification> notifs;

	public NotifRead() {
	}
}
