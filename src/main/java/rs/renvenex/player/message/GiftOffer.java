/*
 * A ServerEvent with a list of ignored id strings and three Reward entries.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.reward.message.Reward;

public class GiftOffer extends ServerEvent {
	public ArrayList<String> ignoreIds = new ArrayList<String>();
	public Reward gift;
	public Reward askFriendHelpKit;
	public Reward askFriendBooster;
	
	public GiftOffer() {
	}
	
	public GiftOffer(ArrayList<String> i, Reward g, Reward hk, Reward b) {
		// A null list keeps the empty list made at field initialization, so ignoreIds is not null
		// after either constructor.
		if(i != null) {ignoreIds = i;}
		gift = g;
		askFriendHelpKit = hk;
		askFriendBooster = b;
	}
}
