/*
 * Provides the 26-letter Latin alphabet with letter frequencies and converts between words and
 * arrays of codes. A code is a letter's position in the array, which is its order minus one. The
 * superclass constructor calls initializeAlfabet and then initializeLetters, so the array exists
 * before it is filled. performTargetWordCoding and intArrayToStringWord reverse each other for
 * lowercase words, codeIntToString decodes a single code, and every word passes
 * languageSpecificWordCheck.
 */
package rs.dorbevia.renvenex.util.alfabet.en;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;
import rs.dorbevia.renvenex.util.alfabet.Letter;

public class EnglishAlfabet extends Alfabet {

	protected void initializeAlfabet() {
		alfabet = new Letter[26];
	}

	protected void initializeLetters() {
		alfabet[0] = new Letter(1, "a", 0.08167);
		alfabet[1] = new Letter(2, "b", 0.01492);
		alfabet[2] = new Letter(3, "c", 0.02782);
		alfabet[3] = new Letter(4, "d", 0.04253);
		alfabet[4] = new Letter(5, "e", 0.12702);
		alfabet[5] = new Letter(6, "f", 0.02228);
		alfabet[6] = new Letter(7, "g", 0.02015);
		alfabet[7] = new Letter(8, "h", 0.06094);
		alfabet[8] = new Letter(9, "i", 0.06966);
		alfabet[9] = new Letter(10, "j", 0.00153);
		alfabet[10] = new Letter(11, "k", 0.00772);
		alfabet[11] = new Letter(12, "l", 0.04025);
		alfabet[12] = new Letter(13, "m", 0.02406);
		alfabet[13] = new Letter(14, "n", 0.06749);
		alfabet[14] = new Letter(15, "o", 0.07507);
		alfabet[15] = new Letter(16, "p", 0.01929);
		alfabet[16] = new Letter(17, "q", 0.00095);
		alfabet[17] = new Letter(18, "r", 0.05987);
		alfabet[18] = new Letter(19, "s", 0.06327);
		alfabet[19] = new Letter(20, "t", 0.09056);
		alfabet[20] = new Letter(21, "u", 0.02758);
		alfabet[21] = new Letter(22, "v", 0.00978);
		alfabet[22] = new Letter(23, "w", 0.02360);
		alfabet[23] = new Letter(24, "x", 0.00150);
		alfabet[24] = new Letter(25, "y", 0.01974);
		alfabet[25] = new Letter(26, "z", 0.00074);
	}

	/**
	 * Matching is exact and case-sensitive, so characters with no symbol, such as uppercase
	 * letters, digits or spaces, are dropped rather than failing: "cab" gives [2, 0, 1] and "Cab"
	 * gives [0, 1].
	 */
	public int[] performTargetWordCoding(String targetWord) {
		List<Integer> codedWord = new ArrayList<Integer>();
		int i;
		for (i = 0; i < targetWord.length(); i++) {
			String tempLetter = targetWord.substring(i, i + 1);
			for (int j = 0; j < alfabet.length; j++) {
				if (tempLetter.equals(alfabet[j].getSymbol())) {
					codedWord.add(alfabet[j].getOrder() - 1);
					break;
				}
			}
		}
		int[] ret = new int[codedWord.size()];
		for (i = 0; i < ret.length; i++) {
			ret[i] = codedWord.get(i).intValue();
		}
		return ret;
	}

	public boolean languageSpecificWordCheck(int[] word) {
		return true;
	}

	public String intArrayToStringWord(int[] wordToCheck) {
		String word = "";
		for (int i = 0; i < wordToCheck.length; i++) {
			// Each code indexes the array directly, so a value outside 0 to 25 throws
			// ArrayIndexOutOfBoundsException.
			word += alfabet[wordToCheck[i]].getSymbol();
		}

		return word;
	}

	public String codeIntToString(int index) {
		return alfabet[index].getSymbol();
	}

}
