/*
 * Round-trips game messages through AMF3Assembler's codeMessage and decodeMessage and compares
 * fields of the decoded copy. The cases cover nested lists, a Calendar, an int array, a Date, and
 * a body that does not decode. A plain Application is configured so that only the codec runs.
 */
package rs.dorbevia.renvenex.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rs.renvenex.games.puzzle.message.StartSolving;
import rs.renvenex.games.wordsearch.message.GridCoordinate;
import rs.renvenex.games.wordsearch.message.GridSolution;
import rs.renvenex.games.wordsearch.message.WordRiddle;
import rs.renvenex.games.wordsearch.message.WordSearchRiddle;
import rs.renvenex.player.message.NewDayStarts;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.ItemDesc;

/** The codec alone: a plain Application, so the app's start does not run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMF3AssemblerTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own assembler.
	 */
	private final AMF3Assembler assembler = new AMF3Assembler();

	@SuppressWarnings("unchecked")
	private <T> T roundTrip(T message) {
		byte[] data = assembler.codeMessage(message);
		assertNotNull(data);
		return (T) assembler.decodeMessage(data);
	}

	@Test
	public void playerInfoWithNestedListAndCalendarComesBack() {
		PlayerInfo info = new PlayerInfo("123", "tp", "Ana", "Ana", 250, 40, 0, "RS", 0, 0);
		info.playerId = 7;
		// An item inside the storage list nested in PlayerInfo, so the round trip must rebuild the
		// inner objects too.
		info.storage.storage.add(new Item(new ItemDesc(101000, 0), 3));

		PlayerInfo back = roundTrip(info);

		assertEquals(7, back.playerId);
		assertEquals("Ana", back.name);
		assertEquals(250, back.goldTokens);
		assertEquals(40, back.rankingPoints);
		// The calendars are compared by their milliseconds, not by equals.
		assertEquals(info.lastLogInDate.getTimeInMillis(), back.lastLogInDate.getTimeInMillis());
		assertEquals(1, back.storage.storage.size());
		assertEquals(3, back.storage.storage.get(0).count);
		assertEquals(101000, back.storage.storage.get(0).description.groupId);
	}

	@Test
	public void riddleLettersAndDateComeBack() {
		ArrayList<ArrayList<String>> grid = new ArrayList<ArrayList<String>>();
		grid.add(new ArrayList<String>(Arrays.asList("A", "B")));
		ArrayList<GridSolution> solutions = new ArrayList<GridSolution>();
		solutions.add(new GridSolution(new GridCoordinate(0, 0), new GridCoordinate(0, 1)));
		ArrayList<WordRiddle> words = new ArrayList<WordRiddle>();
		WordSearchRiddle riddle = roundTrip(new WordSearchRiddle(solutions, grid, words));
		// Reads the second letter of the grid's first row and the y of the first solution's end,
		// which was set to 1 above. Both come from nested lists.
		assertEquals("B", riddle.grid.get(0).get(1));
		assertEquals(1, riddle.solutions.get(0).end.y);

		StartSolving letters = roundTrip(new StartSolving(new int[] {3, 1, 4}));
		assertArrayEquals(new int[] {3, 1, 4}, letters.letters);

		NewDayStarts day = roundTrip(new NewDayStarts(new Date(1700000000000L)));
		assertEquals(new Date(1700000000000L), day.when);
	}

	@Test
	public void aBodyThatIsNoAmf3GivesNull() {
		// Two bytes that are not a whole AMF3 value: decodeMessage returns null rather than
		// throwing.
		assertNull(assembler.decodeMessage(new byte[] {(byte) 0x0A, (byte) 0xFF}));
	}
}
