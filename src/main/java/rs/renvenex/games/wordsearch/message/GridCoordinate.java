package rs.renvenex.games.wordsearch.message;

/**
 * One cell of the grid.
 */
public class GridCoordinate {
	public int x;
	public int y;

	public GridCoordinate() {}

	public GridCoordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
