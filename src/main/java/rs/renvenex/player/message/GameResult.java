/*
 * Records a status code and a game id, plus a deleted flag. setDeleted can only set that flag to
 * true.
 */
package rs.renvenex.player.message;

public class GameResult {
	public int status;
	public long gameId;
	public boolean deleted;

	public GameResult() {
	}

	public GameResult(int status, long gameId, boolean deleted) {
		this.status = status;
		this.gameId = gameId;
		this.deleted = deleted;
	}

	public void setDeleted() {
		deleted = true;
	}

}
