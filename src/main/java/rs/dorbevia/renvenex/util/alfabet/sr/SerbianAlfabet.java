/*
 * Provides a 30-letter Serbian Latin alphabet in which three letters are each written with two
 * characters, and converts words to code arrays and back. Coding collapses the pairs n+j, l+j, and
 * d followed by the symbol at index 7 into the single codes 16, 13 and 28. Decoding and
 * codeIntToString spell those codes out again as two symbols. languageSpecificWordCheck rejects
 * code sequences in which such a pair appears as two separate letters, except for the decoded
 * words listed in StrangeSerbianWords.
 */
package rs.dorbevia.renvenex.util.alfabet.sr;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;
import rs.dorbevia.renvenex.util.alfabet.Letter;

public class SerbianAlfabet extends Alfabet {

	@Override
	protected void initializeAlfabet() {
		alfabet = new Letter[30];
	}

	@Override
	protected void initializeLetters() {
		alfabet[0] = new Letter(1, "a", 0.114);
		alfabet[1] = new Letter(2, "b", 0.011);
		alfabet[2] = new Letter(3, "v", 0.037);
		alfabet[3] = new Letter(4, "g", 0.015);
		alfabet[4] = new Letter(5, "d", 0.034);
		alfabet[5] = new Letter(6, Character.toString((char) 273), 0.002);
		alfabet[6] = new Letter(7, "e", 0.086);
		alfabet[7] = new Letter(8, Character.toString((char) 382), 0.007);
		alfabet[8] = new Letter(9, "z", 0.017);
		alfabet[9] = new Letter(10, "i", 0.095);
		alfabet[10] = new Letter(11, "j", 0.027);
		alfabet[11] = new Letter(12, "k", 0.034);
		alfabet[12] = new Letter(13, "l", 0.027);
		alfabet[13] = new Letter(14, Character.toString((char) 457), 0.006);
		alfabet[14] = new Letter(15, "m", 0.036);
		alfabet[15] = new Letter(16, "n", 0.059);
		alfabet[16] = new Letter(17, Character.toString((char) 460), 0.011);
		alfabet[17] = new Letter(18, "o", 0.101);
		alfabet[18] = new Letter(19, "p", 0.030);
		alfabet[19] = new Letter(20, "r", 0.048);
		alfabet[20] = new Letter(21, "s", 0.056);
		alfabet[21] = new Letter(22, "t", 0.052);
		alfabet[22] = new Letter(23, Character.toString((char) 263), 0.005);
		alfabet[23] = new Letter(24, "u", 0.044);
		alfabet[24] = new Letter(25, "f", 0.003);
		alfabet[25] = new Letter(26, "h", 0.007);
		alfabet[26] = new Letter(27, "c", 0.007);
		alfabet[27] = new Letter(28, Character.toString((char) 269), 0.011);
		alfabet[28] = new Letter(29, Character.toString((char) 454), 0.0001);
		alfabet[29] = new Letter(30, Character.toString((char) 353), 0.009);
	}

	/**
	 * Reads one character at a time. When a two-character pair is found, tempLetter is replaced by
	 * the single symbol for that letter, and stepOverNext makes the next iteration skip the pair's
	 * second character. For example, "njiva" yields [16, 9, 2, 0], one code fewer than its length.
	 * The first character of a pair must be lowercase, while the second is compared ignoring case,
	 * and unknown characters are dropped.
	 */
	@Override
	public int[] performTargetWordCoding(String targetWord) {
		List<Integer> codedWord = new ArrayList<Integer>();
		int i;
		boolean stepOverNext = false;
		for (i = 0; i < targetWord.length(); i++) {
			if (!stepOverNext) {
				stepOverNext = false;
				String tempLetter = targetWord.substring(i, i + 1);
				if (tempLetter.equals("n")) {
					// The length check keeps the lookahead substring inside the word when the
					// pair's first letter is the last character.
					if (targetWord.length() - 1 != i && targetWord.substring(i + 1, i + 2).equalsIgnoreCase("j")) {
						tempLetter = Character.toString((char) 460);
						stepOverNext = true;
					}
				}
				if (tempLetter.equals("l")) {
					if (targetWord.length() - 1 != i && targetWord.substring(i + 1, i + 2).equalsIgnoreCase("j")) {
						tempLetter = Character.toString((char) 457);
						stepOverNext = true;
					}
				}
				if (tempLetter.equals("d")) {
					if (targetWord.length() - 1 != i && targetWord.substring(i + 1, i + 2).equalsIgnoreCase(Character.toString((char) 382))) {
						tempLetter = Character.toString((char) 454);
						stepOverNext = true;
					}
				}
				for (int j = 0; j < alfabet.length; j++) {
					if (tempLetter.equals(alfabet[j].getSymbol())) {
						codedWord.add(alfabet[j].getOrder() - 1);
						break;
					}
				}
			} else {
				stepOverNext = false;
			}
		}
		int[] ret = new int[codedWord.size()];
		for (i = 0; i < ret.length; i++) {
			ret[i] = codedWord.get(i).intValue();
		}
		return ret;
	}

	/**
	 * Returns false if code 10 directly follows code 12 anywhere in the word. If code 7 follows
	 * code 4, or code 10 follows code 15, the whole word is decoded and must appear in the
	 * matching StrangeSerbianWords list, otherwise false is returned. An empty array is valid.
	 */
	@Override
	public boolean languageSpecificWordCheck(int[] word) {
		boolean valid = false;
		int previousLetter = -1;
		for (int i = 0; i < word.length; i++) {
			if (word[i] == 10 && previousLetter == 12) {
				return valid;
			}
			if (word[i] == 7 && previousLetter == 4) {
				// Decoding spells codes 13, 16 and 28 out as two symbols, so list entries written
				// letter by letter can still match.
				String temp = intArrayToStringWord(word);
				if (!StrangeSerbianWords.searchWordInDZ(temp)) {
					return valid;
				}
			}
			if (word[i] == 10 && previousLetter == 15) {
				String temp = intArrayToStringWord(word);
				if (!StrangeSerbianWords.searchWordInNJ(temp)) {
					return valid;
				}
			}
			previousLetter = word[i];
		}
		valid = true;
		return valid;
	}

	/**
	 * Codes 13, 16 and 28 are written as two symbols each through checkLetter. The caller's array
	 * is never modified because divideLetter returns a new one. After a split, i points at the
	 * first half and the next pass reads the second half, which is not split again.
	 */
	public String intArrayToStringWord(int[] wordToCheck) {
		String word = "";
		for (int i = 0; i < wordToCheck.length; i++) {
			// For example, [16, 9] becomes [15, 10, 9] at i = 0, and the loop then appends three
			// symbols beginning with "n" and "j", because the loop bound follows the grown array.
			wordToCheck = checkLetter(wordToCheck, i);
			word += alfabet[wordToCheck[i]].getSymbol();
		}

		return word;
	}

	private static int[] checkLetter(int[] wordToCheck, int i) {
		switch (wordToCheck[i]) {
		case 13:
			wordToCheck = divideLetter(wordToCheck, i, 12, 10);
			break;
		case 16:
			wordToCheck = divideLetter(wordToCheck, i, 15, 10);
			break;
		case 28:
			wordToCheck = divideLetter(wordToCheck, i, 4, 7);
			break;
		default:
			break;
		}
		return wordToCheck;
	}

	/**
	 * Builds an array one longer than the input. Elements up to i are copied in place and the rest
	 * shift right by one, then positions i and i + 1 receive the two replacement codes: [1, 16, 2]
	 * split at 1 into 15 and 10 gives [1, 15, 10, 2].
	 */
	private static int[] divideLetter(int[] wordToCheck, int i, int first, int second) {
		int[] newArray = new int[wordToCheck.length + 1];
		System.arraycopy(wordToCheck, 0, newArray, 0, i + 1);
		System.arraycopy(wordToCheck, i + 1, newArray, i + 2, wordToCheck.length - i - 1);
		newArray[i] = first;
		newArray[i + 1] = second;
		return newArray;
	}

	public String codeIntToString(int index) {
		String symbol;
		switch (index) {
		case 13:
			symbol = (alfabet[12].getSymbol() + alfabet[10].getSymbol());
			break;
		case 16:
			symbol = (alfabet[15].getSymbol() + alfabet[10].getSymbol());
			break;
		case 28:
			symbol = (alfabet[4].getSymbol() + alfabet[7].getSymbol());
			break;
		default:
			symbol = alfabet[index].getSymbol();
			break;
		}

		return symbol;
	}

}
