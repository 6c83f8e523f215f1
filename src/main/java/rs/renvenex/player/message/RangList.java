/*
 * Server event that carries a ranked list of players along with the receiver's position, the
 * league details and the remaining time.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.league.message.LeagueInfo;

public class RangList extends ServerEvent {

	public ArrayList<PlayerInfo> list = new ArrayList<PlayerInfo>();
	public int myPosition;
	public LeagueInfo leagueInfo;
	public int remainingTime;

	public RangList() {
		
	}
	
	public RangList(ArrayList<PlayerInfo> list, int position,LeagueInfo leagueInfo,
			int remainingTime) {
			// Stores the caller's list itself, replacing the empty default list.
			this.list = list;
			this.myPosition = position;
			this.leagueInfo=leagueInfo;
			this.remainingTime=remainingTime;
	}
}
