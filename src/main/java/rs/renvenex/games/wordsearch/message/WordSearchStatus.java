/*
 * Keeps one points entry per riddle, indexed by riddle. solved lowers an entry by one but never
 * below MIN_POINTS. isSolved returns true only when type is WordSearchTypeSolves1 and the entry is
 * below MAX_POINTS.
 */
package rs.renvenex.games.wordsearch.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.ServerEvent;

public class WordSearchStatus extends ServerEvent {
	public static final int WordSearchTypeSolves1 = 1;
	public static final int WordSearchTypeSolveEveryone = 2;
	
	public static final int MIN_POINTS = 2;
	public static final int MAX_POINTS = 5;
	
	public int type = WordSearchTypeSolves1;
	public ArrayList<Integer> points;
	
	public WordSearchStatus() {}
	
	public WordSearchStatus(ArrayList<Integer> points) {
		this.points = points;
	}
	
	public int getPointsByIndex(int index) {
		return points.get(index);
	}
	
	public boolean isSolved(int riddleIndex) {
		return (type == WordSearchTypeSolves1) && (points.get(riddleIndex) < MAX_POINTS);
	}
	
	/**
	 * Example: an entry of 3 becomes 2, then stays at 2.
	 */
	public void solved(int riddleIndex) {
		if (points.get(riddleIndex) > MIN_POINTS) {
			int oldValue = points.get(riddleIndex);
			points.set(riddleIndex, oldValue-1);
		}
	}
}
