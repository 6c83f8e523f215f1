/*
 * A PlayerAction carrying one friend id. getTargetFriendId returns friendToPlayId, which stays
 * zero with the no-argument constructor.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class PlayWithFriend extends PlayerAction {
	public long friendToPlayId;

	public PlayWithFriend() {
	}

	public PlayWithFriend(long id) {
		friendToPlayId = id;
	}

	public long getTargetFriendId() {
		return friendToPlayId;
	}
}
