/*
 * A ServerEvent summing up a finished sequence of games: per-game results, feathers, rank and
 * whether it changed, score, ranking points, win-streak figures, booster use, won tokens and a
 * friendly-match flag. It only holds values, filled through public fields or setters; no method
 * computes or checks anything.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.Score;
import rs.renvenex.communication.message.ServerEvent;

public class GameSequenceFinished extends ServerEvent {
	public ArrayList<SingleGameResult> gamesResults = new ArrayList<SingleGameResult>();

	public int feathers;
	public int rank;
	public boolean rankChanged;
	/**
	 * This starts at 7, not 0. It has no setter, so callers write the field directly.
	 */
	public int position = 7;
	public Score score;
	public int winPoints;
	/**
	 * consecutiveWins, consecutiveWinBonus, consecutiveWinPercente and dailyHighscore have no
	 * setters and are written through their public fields.
	 */
	public int consecutiveWins;
	public int consecutiveWinBonus;
	public int consecutiveWinPercente;
	public int totalRankingPoints;
	public int dailyHighscore;
	public int winRankingPoints;
	public int feathersBonus;
	public boolean boosterApplied;
	public int winRanklistPoints = 0;
	public int wonGoldTokens = 0;
	/**
	 * setFriendlyMatch writes this field, so code that reads the flag must use this field name.
	 */
	public boolean friendltMatch = false;

	/**
	 * Writes feathersBonus; there is no separate bonus field.
	 */
	public void setBonus(int feathersBonus) {
		this.feathersBonus = feathersBonus;
	}

	public void setBoosterApplied(boolean boosterApplied) {
		this.boosterApplied = boosterApplied;
	}

	public void setFeathers(int feathers) {
		this.feathers = feathers;
	}
	
	public void setFriendlyMatch(boolean friendlyMatch) {
		this.friendltMatch = friendlyMatch;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRankChanged(boolean rankChanged) {
		this.rankChanged = rankChanged;
	}

	public void setScore(Score score) {
		this.score = score;
	}

	public void setTotalRankingPoints(int totalRankingPoints) {
		this.totalRankingPoints = totalRankingPoints;
	}

	public void setWinPoints(int winPoints) {
		this.winPoints = winPoints;
	}

	public void setWinRankingPoints(int winRankingPoints) {
		this.winRankingPoints = winRankingPoints;
	}

	public void setWinRanklistPoints(int winRanklistPoints) {
		this.winRanklistPoints = winRanklistPoints;
	}

	/**
	 * Writes wonGoldTokens.
	 */
	public void setWonTokens(int wonTokens) {
		this.wonGoldTokens = wonTokens;
	}
}
