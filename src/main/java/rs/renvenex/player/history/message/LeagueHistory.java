/*
 * Holds a player's league positions for three series, set either by series number through
 * applyPosition or directly through the per-series setters; positionCount is a separate list that
 * nothing here fills.
 */
package rs.renvenex.player.history.message;

import java.util.ArrayList;

public class LeagueHistory {
	public int position1 = 0;
	public int position2 = 0;
	public int position3 = 0;
	public ArrayList<Integer> positionCount = new ArrayList<Integer>();

	/**
	 * A series other than 1, 2 or 3 matches no case and changes nothing; for example,
	 * applyPosition(4, 2) leaves all three positions as they were.
	 */
	public void applyPosition(int gameSerie, int gamePosition) {
		switch (gameSerie) {
		case 1:
			position1 = gamePosition;
			break;
		case 2:
			position2 = gamePosition;
			break;
		case 3:
			position3 = gamePosition;
			break;
		}
	}

	public void setPosition1(int position) {
		position1 = position;
	}

	public void setPosition2(int position) {
		position2 = position;
	}

	public void setPosition3(int position) {
		position3 = position;
	}

}
