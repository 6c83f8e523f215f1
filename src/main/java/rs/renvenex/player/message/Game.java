/*
 * Pairs an int status, for which the constants Lose, Won and Empty are defined, with a Date.
 * getStatus returns the status unchanged.
 */
package rs.renvenex.player.message;

import java.util.Date;

public class Game {
	public static final int Lose = 0;
	public static final int Won = 1;
	public static final int Empty = 2;
	
	public int status = 0;
	public Date time;
	
	public Game(int st, Date t) {
		status = st;
		time = t;
	}
	
	public int getStatus(){
		return status;
	}
}
