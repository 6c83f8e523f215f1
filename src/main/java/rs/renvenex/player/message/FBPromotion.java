/*
 * A PlayerAction carrying one token count, which is zero until assigned.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class FBPromotion extends PlayerAction {
	public int tokens;

	public FBPromotion() {
	}
}
