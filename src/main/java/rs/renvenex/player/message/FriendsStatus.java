/*
 * A ServerEvent holding a list of PlayerInfo entries. addFriend appends in call order and keeps
 * duplicates and nulls.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

public class FriendsStatus extends ServerEvent {
	public ArrayList<PlayerInfo> friends = new ArrayList<PlayerInfo>();

	public FriendsStatus() {
	}

	public void addFriend(PlayerInfo pinfo) {
		friends.add(pinfo);
	}
}
