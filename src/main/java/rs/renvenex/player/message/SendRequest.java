/*
 * Client action that carries a Reward, recipient id strings, a status and a parent Notification.
 * The getters expose the reward, the ids and the status.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;
import rs.renvenex.player.reward.message.Reward;

public class SendRequest extends PlayerAction {
	
	public long requestId;
	public Reward giftType;
	public String[] toIds;			
	public int status;
	/**
	 * Defaults to 0 when the sender does not set it.
	 */
	public int returnable = 0;
	public Notification parentMessage;
	
	public Reward getGiftType() {
		return giftType;
	}
	
	public String[] getIds() {
		return toIds;
	}

	public int getStatus() {
		return status;
	}
}
