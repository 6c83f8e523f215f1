/*
 * Server event telling a player that their rank is now newRank.
 */
package rs.renvenex.player.reward.message;

import rs.renvenex.communication.message.ServerEvent;

public class RankChanged extends ServerEvent {
	public int newRank;
	
	public RankChanged() { }

	public RankChanged(int newRank) {
		this.newRank = newRank;
	}
}
