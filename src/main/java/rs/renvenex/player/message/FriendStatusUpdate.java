/*
 * A PlayerInfo subtype; its one-argument constructor fills it from another PlayerInfo through
 * populateWith.
 */
package rs.renvenex.player.message;

public class FriendStatusUpdate extends PlayerInfo {

	public FriendStatusUpdate() {
	}

	public FriendStatusUpdate(PlayerInfo pinfo) {
		populateWith(pinfo);
	}
}
