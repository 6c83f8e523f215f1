/*
 * Checks that a win settles a fictitious-points debt out of the gain, and that clone gives the
 * copy its own ListPosition, leaving the original's points and today maximum untouched.
 */
package rs.renvenex.player.message;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import rs.renvenex.player.league.message.ListPosition;

public class PlayerInfoTest {

	@Test
	public void aWinPaysASmallDebtOfFictitiousPointsOutOfTheWin() {
		PlayerInfo player = new PlayerInfo();
		player.rankingPoints = 100;
		player.fictitiousPoints = -10;
		// 100 + 50 would be 150; the 10 owed comes out of it, giving 140 real points and a
		// fictitious balance of 0.
		player.updatePoints(50, true);
		assertEquals("real points", 140, player.getRankingPoints());
		assertEquals("fictitious points", 0, player.getFictitiousPoints());
	}

	@Test
	public void aClonesRankListPositionIsItsOwn() {
		PlayerInfo player = new PlayerInfo();
		player.rankListPoints = new ListPosition();
		player.rankListPoints.addMaximum(10, new Date(), true, 2, 10);
		PlayerInfo copy = player.clone();
		copy.getRanklistPosition().addMaximum(30, new Date(), true, 2, 30);
		assertEquals("original's points", 10, player.getRanklistPoints());
		assertEquals("original's today maximum", 10, player.getTodayMaximum());
		assertEquals("copy's points", 30, copy.getRanklistPoints());
	}
}
