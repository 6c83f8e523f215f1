/*
 * Checks that SerbianAlfabet codes each word to one int per letter, with lj, nj and dž taking one
 * code each (six-character "ljubav" gives five codes). It also checks that decoding the codes
 * gives the word back and that a single code decodes to a digraph.
 */
package rs.dorbevia.renvenex.util.alfabet.sr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerbianAlfabetTest {

	private final SerbianAlfabet alfabet = new SerbianAlfabet();

	@Test
	public void lettersAndDigraphsCodeToOneCodeEachAndBack() {
		int[][] codes = {{13, 23, 1, 0, 2}, {16, 9, 2, 0}, {28, 6, 18}, {29, 6, 22, 6, 19}, {11, 0, 14, 6, 15}};
		String[] words = {"ljubav", "njiva", "d\u017eep", "\u0161e\u0107er", "kamen"};
		for (int i = 0; i < words.length; i++) {
			assertArrayEquals(words[i], codes[i], alfabet.performTargetWordCoding(words[i]));
			assertEquals(words[i], alfabet.intArrayToStringWord(codes[i]));
		}
		assertEquals("d\u017e", alfabet.codeIntToString(28));
		assertEquals("lj", alfabet.codeIntToString(13));
	}
}
