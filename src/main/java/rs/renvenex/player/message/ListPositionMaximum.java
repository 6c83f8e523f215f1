/*
 * Holds a maximum, its date and a today flag; unlike the league class of the same name, it has no
 * weekday or daily total.
 */
package rs.renvenex.player.message;

import java.util.Date;

public class ListPositionMaximum {
	public int maximum;
	public Date date;
	public boolean isTodayMaximum;

	public ListPositionMaximum() {

	}

	public ListPositionMaximum(int amount, Date time, boolean isToday) {
		this.maximum = amount;
		this.date = time;
		this.isTodayMaximum = isToday;
	}
}
