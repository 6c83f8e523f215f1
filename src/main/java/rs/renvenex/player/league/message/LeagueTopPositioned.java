/*
 * Pairs a PlayerInfo with that player's position and feathers, as one entry of the top-position
 * list in PreviousLeagueInfo.
 */
package rs.renvenex.player.league.message;

import rs.renvenex.player.message.PlayerInfo;

public class LeagueTopPositioned {
	
	public PlayerInfo playerInfo;
	public int position;
	public int feathers;
	
	
	public LeagueTopPositioned() {
	}
	
	public LeagueTopPositioned(PlayerInfo playerInfo, int position, int feathers) {
		this.playerInfo = playerInfo;
		this.position = position;
		this.feathers = feathers;
	}
}
