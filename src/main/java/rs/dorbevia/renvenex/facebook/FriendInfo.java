/*
 * Holds a friend's display name and id, tagged with whether the UI should offer an invite or a
 * play action.
 */
package rs.dorbevia.renvenex.facebook;

import rs.renvenex.player.message.PlayerInfo;

public class FriendInfo {
	public static int ActionInvite = 1;
	public static int ActionPlay   = 2;
	private String name;
	private String fbId;
	private int action = ActionInvite;
	private long id = -1;
	
	public FriendInfo(String name, String fbId) {
		this.name  = name;
		this.fbId  = fbId;
	}
	
	/**
	 * Built from a known player, so the action becomes play and the player's id replaces the
	 * default of -1.
	 */
	public FriendInfo(PlayerInfo player) {
		this.name      = player.name;
		this.fbId      = player.facebookIdString;
    	this.action = FriendInfo.ActionPlay;
    	this.id = player.id;
	}

	public String getName() {
		return name;
	}

	public String getFbId() {
		return fbId;
	}
	
	public long getId() {
		return id;
	}
	
	public int getAction() {
		return action;
	}
}
