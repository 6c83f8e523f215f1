/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * The riddles of the four games, read once from riddles.txt beside this class, and the 8x8 grid of
 * the word search built from a riddle's words.
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;
import rs.renvenex.games.wordsearch.message.GridCoordinate;
import rs.renvenex.games.wordsearch.message.GridSolution;
import rs.renvenex.games.wordsearch.message.WordRiddle;
import rs.renvenex.games.wordsearch.message.WordSearchRiddle;

class Riddles {

	/** The word search grid is 8 by 8 (DimensionManager) and shows at most 12 words. */
	private static final int GRID = 8;
	private static final int MAX_WORDS = 12;

	private static Map<String, List<String>> riddles;

	/** One riddle line of the game (puzzle, concat, wordsearch, renvenex), picked at random. */
	static synchronized String pick(String game, Random random) {
		if (riddles == null) {
			riddles = load();
		}
		List<String> lines = riddles.get(game);
		return lines.get(random.nextInt(lines.size()));
	}

	private static Map<String, List<String>> load() {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		try (InputStream in = Riddles.class.getResourceAsStream("riddles.txt")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (line.startsWith("#") || colon < 0) {
					continue;
				}
				String game = line.substring(0, colon).trim();
				if (!map.containsKey(game)) {
					map.put(game, new ArrayList<String>());
				}
				map.get(game).add(line.substring(colon + 1).trim());
			}
		} catch (IOException e) {
			throw new IllegalStateException("riddles.txt of the game-server stand-in cannot be read", e);
		}
		return map;
	}

	static List<String> words(String text) {
		return new ArrayList<String>(Arrays.asList(text.trim().split("\\s+")));
	}

	/** True when word can be spelled with the letters (symbols of one or two characters), each used once. */
	static boolean fits(String word, List<String> letters) {
		if (word.isEmpty()) {
			return true;
		}
		for (int i = 0; i < letters.size(); i++) {
			String letter = letters.get(i);
			if (word.startsWith(letter)) {
				letters.remove(i);
				boolean fits = fits(word.substring(letter.length()), letters);
				letters.add(i, letter);
				if (fits) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Hides the words (in their order, forwards: right, down or diagonally) in an upper-case grid
	 * filled up with the alphabet's other letters; a word that finds no place is left out.
	 * Solution i is the first and last cell (x = row, y = column) of word riddle i.
	 */
	static WordSearchRiddle wordSearch(List<String> words, Alfabet alfabet, Random random) {
		String[][] cells = new String[GRID][GRID];
		int[][] directions = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};
		ArrayList<GridSolution> solutions = new ArrayList<GridSolution>();
		ArrayList<WordRiddle> wordRiddles = new ArrayList<WordRiddle>();
		for (String word : words) {
			String upper = word.toUpperCase(Locale.ROOT);
			int length = upper.length();
			for (int attempt = 0; attempt < 500 && length <= GRID && wordRiddles.size() < MAX_WORDS; attempt++) {
				int[] d = directions[random.nextInt(directions.length)];
				int row = random.nextInt(GRID);
				int column = random.nextInt(GRID);
				int endRow = row + d[0] * (length - 1);
				int endColumn = column + d[1] * (length - 1);
				if (endRow < 0 || endRow >= GRID || endColumn >= GRID) {
					continue;
				}
				boolean free = true;
				for (int k = 0; k < length && free; k++) {
					String cell = cells[row + d[0] * k][column + d[1] * k];
					free = cell == null || cell.equals(upper.substring(k, k + 1));
				}
				if (!free) {
					continue;
				}
				for (int k = 0; k < length; k++) {
					cells[row + d[0] * k][column + d[1] * k] = upper.substring(k, k + 1);
				}
				solutions.add(new GridSolution(new GridCoordinate(row, column), new GridCoordinate(endRow, endColumn)));
				wordRiddles.add(new WordRiddle(word, Math.max(2, Math.min(5, length - 2))));
				break;
			}
		}
		// the letters written with one character (lj, nj and dž are written with two)
		List<String> filling = new ArrayList<String>();
		for (int code = 0; code < alfabet.getAlfabetLetters().length; code++) {
			if (alfabet.codeIntToString(code).length() == 1) {
				filling.add(alfabet.codeIntToString(code).toUpperCase(Locale.ROOT));
			}
		}
		ArrayList<ArrayList<String>> grid = new ArrayList<ArrayList<String>>();
		for (String[] cellRow : cells) {
			ArrayList<String> gridRow = new ArrayList<String>();
			for (String cell : cellRow) {
				gridRow.add(cell != null ? cell : filling.get(random.nextInt(filling.size())));
			}
			grid.add(gridRow);
		}
		return new WordSearchRiddle(solutions, grid, wordRiddles);
	}
}
