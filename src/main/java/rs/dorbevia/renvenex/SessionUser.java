/*
 * Holds the signed-in user's state for the session: the server's player info, the numeric id that
 * isMe compares against, and the friend lists. PlayerController fills the friend ids and the info.
 * reset clears only the two friend fields and leaves id and info in place.
 */
package rs.dorbevia.renvenex;

import java.util.ArrayList;

import rs.renvenex.player.message.PlayerInfo;

public class SessionUser
{
	private ArrayList<PlayerInfo> facebookFriends;
	private ArrayList<String> friendsIds;
	private long id;
	private PlayerInfo info;

	
	public PlayerInfo getInfo() {
		return info;
	}
	
	public void setInfo(PlayerInfo myInfo) {
		this.info = myInfo;
	}
	
	
	public void setFacebookFriends(ArrayList<PlayerInfo> friendsList) {
		this.facebookFriends = friendsList;
	}
	
	public ArrayList<PlayerInfo> getFacebookFriends() {
		return this.facebookFriends;
	}
	
	public boolean hasFriendsLoaded ()
	{
		// True once setFacebookFriends has been given a non-null list; reset makes it false again.
		return facebookFriends != null;
	}
	
	public void setFriendIds(ArrayList<String> friends)
	{
		friendsIds = friends;
	}
	
	public ArrayList<String> getFriendIds()
	{
		return friendsIds;
	}
	
	public boolean isMe (long user_id)
	{
		return user_id == id;
	}
	
	public String getName() {
		return info.getName();
	}
	
	public String getFBImage() {
		return null; 
	}
	
	public void reset() {
		friendsIds = null;
		facebookFriends = null;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	
	

}
