/*
 * Checks that a later maximum added with the same true flag and 2 replaces the earlier one. Two
 * remain, total 30 is 5 + 25, and totalOfSums 48 is 8 + 40.
 */
package rs.renvenex.player.league.message;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class ListPositionTest {

	@Test
	public void anUpdatedTodayMaximumReplacesTheOldOneInTheTotals() {
		ListPosition position = new ListPosition();
		position.addMaximum(5, new Date(), false, 1, 8);
		position.addMaximum(10, new Date(), true, 2, 10);
		position.addMaximum(25, new Date(), true, 2, 40);
		assertEquals(2, position.maximums.size());
		assertEquals("total", 30, position.total);
		assertEquals("totalOfSums", 48, position.totalOfSums);
	}
}
