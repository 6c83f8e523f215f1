/*
 * Describes a league: its name, rank, per-position reward lists and a scoring type taken from the
 * three static codes. The no-argument constructor leaves name and positionRewards null, rank at 0
 * and type at LeagueDailyMax.
 */
package rs.renvenex.player.league.message;

import java.util.ArrayList;

public class LeagueInfo {
	public static int LeagueDailyMax = 0; //na osnovu max rezultata u danu.
	public static int LeagueSumarizeAll = 1; //sumarizacija svih rezultata.
	public static int LeagueDailyMaxNew = 2; //na osnovu max rezultata u danu.
	/**
	 * The codes are mutable statics, so a new object takes whatever value LeagueDailyMax holds
	 * when it is built; there is no setter for type, so callers write the public field.
	 */
	public int type = LeagueDailyMax;
	private String name;
	private int rank;
	public ArrayList<PositionRewards> positionRewards;

	public LeagueInfo() {
	}

	public LeagueInfo(String name, int rank,
			ArrayList<PositionRewards> positionRewards, int type) {
		this.name = name;
		this.rank = rank;
		this.positionRewards = positionRewards;
		this.type = type;

	}

	public String getName() {
		return name;
	}

	public ArrayList<PositionRewards> getPositionRewards() {
		return positionRewards;
	}

	public int getRank() {
		return rank;
	}

	public int getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPositionRewards(ArrayList<PositionRewards> positionRewards) {
		this.positionRewards = positionRewards;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

}
