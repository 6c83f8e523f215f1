package rs.renvenex.player.league.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.renvenex.player.message.PlayerInfo;

/**
 * The maximums list is never null. The default constructor leaves it empty.
 */
public class ListPosition implements Cloneable {
	public int total = 0;
	public int totalOfSums = 0; //suma dnevnih poena.

	public ArrayList<ListPositionMaximum> maximums = new ArrayList<ListPositionMaximum>();

	public ListPosition() {
	}

	/**
	 * Seeds one today entry with zero amounts, stamped from today_cal passed through
	 * getLocalSlagalicaTime, so both totals stay 0.
	 */
	public ListPosition(long time) {

		Calendar today_cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+2:00"));
		Calendar localToday = PlayerInfo.getLocalSlagalicaTime(today_cal);

		maximums.add(new ListPositionMaximum(0, PlayerInfo.getLocalSlagalicaTime(today_cal).getTime(), true,
				PlayerInfo.getDayOfWeek(localToday), 0));
	}

	/**
	 * Removes only the first today entry, and its amounts from the totals. addMaximum keeps at
	 * most one.
	 */
	private void removeTodayMaximum() {
		for (int i = 0; i < maximums.size(); i++) {
			if (maximums.get(i).isTodayMaximum) {
				total -= maximums.get(i).maximum;
				totalOfSums -= maximums.get(i).daylyTotal;
				maximums.remove(i);
				break;
			}

		}
	}

	public void addMaximum(int amount, Date time, boolean isToday, int dayOfWeek, int dayTotal) {
		// A today update replaces the previous today entry instead of adding a second one.
		if (isToday) {
			removeTodayMaximum();
		}

		ListPositionMaximum newMaximum = new ListPositionMaximum(amount, time, isToday, dayOfWeek, dayTotal);
		maximums.add(newMaximum);

		total += amount;
		totalOfSums += dayTotal;
	}
	
	/**
	 * The clone gets its own maximums list (the entries in it are shared), so addMaximum on either
	 * object leaves the other as it was.
	 */
	@SuppressWarnings("unchecked")
	public ListPosition clone() {
		ListPosition newListPosition = null; 
		try
        {
			newListPosition = (ListPosition) super.clone();
			newListPosition.maximums = (ArrayList<ListPositionMaximum>) maximums.clone();

        }
        catch(CloneNotSupportedException e)
        {
            // Not reached, because this class implements Cloneable.
            newListPosition = this;
        }

        return newListPosition;
		
	}
}
