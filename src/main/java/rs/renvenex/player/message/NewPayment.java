/*
 * A PlayerAction carrying one payment id string, which is null until assigned.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class NewPayment extends PlayerAction {
	public String paymentId;

	public NewPayment() {
	}
}
