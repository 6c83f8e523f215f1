/*
 * Holds a start and an end GridCoordinate; the no-argument constructor leaves both null.
 */
package rs.renvenex.games.wordsearch.message;

public class GridSolution {
	public GridCoordinate start;
	public GridCoordinate end;
	
	public GridSolution() {}
	
	public GridSolution(GridCoordinate start, GridCoordinate end) {
		this.start = start;
		this.end = end;
	}
}
