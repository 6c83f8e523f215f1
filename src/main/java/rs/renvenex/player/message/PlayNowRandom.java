/*
 * A PlayerAction with a fairPlay flag that defaults to true and a sequence number that defaults to
 * zero.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class PlayNowRandom extends PlayerAction {
	public boolean fairPlay = true;
	public int sequence = 0;

	public PlayNowRandom() {
	}
}
