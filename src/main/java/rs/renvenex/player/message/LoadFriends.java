/*
 * A PlayerAction carrying an array of Facebook id strings. getFriendIds returns that same array
 * reference, not a copy.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class LoadFriends extends PlayerAction {
	public String[] facebookIds;

	public LoadFriends() {

	}

	public LoadFriends(String[] friendIds) {
		facebookIds = friendIds;
	}

	public String[] getFriendIds() {
		return facebookIds;
	}
}
