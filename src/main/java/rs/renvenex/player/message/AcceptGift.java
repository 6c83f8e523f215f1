/*
 * A PlayerAction carrying one Notification, which is null until assigned.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class AcceptGift extends PlayerAction {
	public Notification notif;

	public AcceptGift() {
	}
}
