package rs.dorbevia.renvenex.util.alfabet;

/**
 * Superclass for alphabet classes.
 */
public abstract class Alfabet {

	protected static Alfabet instance = null;
	
	protected Letter[] alfabet;
	
	/**
	 * Template method: initializeAlfabet must run first because initializeLetters writes into the
	 * array it allocates. Both run before subclass field initializers, so overrides may only use
	 * the inherited alfabet field.
	 */
	protected Alfabet() {
		initializeAlfabet();
		initializeLetters();
	}

	protected abstract void initializeAlfabet();
	protected abstract void initializeLetters();

	/**
	 * Performs code word initialization based on code dictionary for corresponding alphabet
	 * @param targetWord - input word
	 * @return int[] of codes
	 */
	public abstract int[] performTargetWordCoding(String targetWord);

	/**
	 * Method performs specific word check based on language characteristics
	 * @param word
	 * @return true if it is valid word, false otherwise.
	 */
	public abstract boolean languageSpecificWordCheck(int[] word);
	
	/**
	 * Translates coded word to string for specific alphabet
	 * @param wordToCheck
	 * @return String of decoded word
	 */
	public abstract String intArrayToStringWord(int[] wordToCheck);
	
	/**
	 * Translates index of letter from code dictionary to its symbol
	 * @param index
	 * @return corresponding symbol for specific letter
	 */
	public abstract String codeIntToString(int index);

	/**
	 * Returns the live array, not a copy, so changes made through it affect all later coding.
	 */
	public Letter[] getAlfabetLetters() {
		return alfabet;
	}
	
	public static Alfabet instance() {
		return instance;
	}

}
