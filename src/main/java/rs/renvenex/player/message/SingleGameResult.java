/*
 * Point totals of the blue and red players for one game; the no-arg constructor leaves both at
 * zero.
 */
package rs.renvenex.player.message;

public class SingleGameResult {
	public int bluePoints;
	public int redPoints;
	
	public SingleGameResult() { }

	public SingleGameResult(int bluePlayerPoints, int redPlayerPoints) {
		this.bluePoints = bluePlayerPoints;
		this.redPoints = redPlayerPoints;
	}
}
