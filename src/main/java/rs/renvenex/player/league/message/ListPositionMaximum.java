/*
 * One day's entry in ListPosition: that day's maximum and total, its date and weekday, and a today
 * flag, which makes addMaximum replace the entry instead of stacking a second one.
 */
package rs.renvenex.player.league.message;

import java.util.Date;

public class ListPositionMaximum {
	public int maximum;
	public Date date;
	
	public boolean isTodayMaximum;
	public int dayOfWeek;
	public int daylyTotal;
	
	public ListPositionMaximum(){
		
	}
	
	public ListPositionMaximum(int amount, Date time, boolean isToday, int dayOfWeek, int daylyTotal){
		this.maximum = amount;
		this.date = time;
		this.isTodayMaximum = isToday;
		this.dayOfWeek = dayOfWeek;
		this.daylyTotal = daylyTotal;
	}
}
