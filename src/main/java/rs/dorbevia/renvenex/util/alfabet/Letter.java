package rs.dorbevia.renvenex.util.alfabet;

/**
 * Class presents letter of specific alphabet
 *
 */
public class Letter {

	/**
	 * One-based position; the subclasses use order - 1 as both the code and the array index.
	 */
	private int order; // Order in alphabet
	private String symbol; // Symbol of letter
	private double frequency; // Frequency of use of letter in an alphabet

	public Letter(int order, String symbol, double frequency) {
		this.order = order;
		this.symbol = symbol;
		this.frequency = frequency;
	}

	public void setLetter(int order, String symbol, double frequency) {
		this.order = order;
		this.symbol = symbol;
		this.frequency = frequency;
	}

	public int getOrder() {
		return order;
	}

	public String getSymbol() {
		return symbol;
	}
	
	public double getFrequency() {
		return frequency;
	}

}
