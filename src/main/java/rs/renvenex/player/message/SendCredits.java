/*
 * Client action naming the id of the target player and an amount to send.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class SendCredits extends PlayerAction{

	public long playerIdToSend;
	public int amount;

}
