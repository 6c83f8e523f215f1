/*
 * Pairs a status code with a points count; both are zero unless given to the constructor.
 */
package rs.renvenex.player.message;

public class DailyGame {
	public int status = 0;
	public int points = 0;
	
	public DailyGame() {
	}

	public DailyGame(int st, int pt) {
		status = st;
		points = pt;
	}
}
