/*
 * A ServerEvent carrying one LeagueHistory, which the no-argument constructor leaves null until
 * assigned.
 */
package rs.renvenex.player.history.message;

import rs.renvenex.communication.message.ServerEvent;

public class LeagueHistoryResponse extends ServerEvent {

	public LeagueHistory leagueHistory;
	
	public LeagueHistoryResponse() {
		super();
	}
	
	public LeagueHistoryResponse(LeagueHistory leagueHistory) {
		this.leagueHistory = leagueHistory;
	}
}
