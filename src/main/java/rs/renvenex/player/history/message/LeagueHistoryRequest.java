/*
 * A PlayerAction with no fields of its own; only its type carries meaning.
 */
package rs.renvenex.player.history.message;

import rs.renvenex.communication.message.PlayerAction;

public class LeagueHistoryRequest extends PlayerAction {

	public LeagueHistoryRequest() {
	}
}
