/*
 * A ServerEvent carrying the long id in playerLeftId, which is zero unless given to the
 * constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class OpponentLeftMatching extends ServerEvent {
	public long playerLeftId;

	public OpponentLeftMatching() {
	}

	public OpponentLeftMatching(long playerLeftId) {
		this.playerLeftId = playerLeftId;
	}
}
