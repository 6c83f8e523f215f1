/*
 * A PlayerAction without data; only its class carries meaning.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class NewsRequest extends PlayerAction {
	public NewsRequest() {
	}
}
