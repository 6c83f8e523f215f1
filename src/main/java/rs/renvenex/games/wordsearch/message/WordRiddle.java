/*
 * Holds a word and its points; the one-argument constructor sets points to zero, and setPoints
 * overwrites them.
 */
package rs.renvenex.games.wordsearch.message;

public class WordRiddle {
	public String word;
	public int points;
	
	public WordRiddle() {}
	
	public WordRiddle(String word) {
		this.word = word;
		this.points = 0;
	}
	
	public WordRiddle(String word, int points) {
		this.word = word;
		this.points = points;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
}
