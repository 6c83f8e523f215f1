/*
 * Client action carrying a game type, a game order and a free-text description.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class SendAppeal extends PlayerAction{
	
	public int gameType;
	public int gameOrder;
	public String description;

}
