/*
 * A ServerEvent with a player's result in one league: league id, position, feathers and rank, plus
 * lists of rewards and top positions. The four-argument constructor keeps the empty reward list
 * made at field initialization, while the five-argument one replaces it with the caller's list,
 * null included.
 */
package rs.renvenex.player.league;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.league.message.LeagueTopPositioned;
import rs.renvenex.player.reward.message.Reward;

public class PreviousLeagueInfo extends ServerEvent {
	public int leagueId;
	public int position;
	public int feathers;
	public int rank;
	public ArrayList<Reward> rewards = new ArrayList<Reward>();
	/**
	 * No constructor sets this list, so it starts empty and is filled by callers.
	 */
	public ArrayList<LeagueTopPositioned> leagueTopPositions = new ArrayList<LeagueTopPositioned>();
	
	/**
	 * Every constructor leaves this true; nothing here sets it false.
	 */
	public boolean rewarded = true;

	public PreviousLeagueInfo(){
	}
	
	public PreviousLeagueInfo(int leagueId, int position, int feathers, int rank){
		this.leagueId = leagueId;
		this.position = position;
		this.feathers = feathers;
		this.rank = rank;
		
	}
	
	public PreviousLeagueInfo(int leagueId, int position, int feathers, int rank, ArrayList<Reward> rewards){
		this.leagueId = leagueId;
		this.position = position;
		this.feathers = feathers;
		this.rank = rank;
		this.rewards = rewards;
	}
}
