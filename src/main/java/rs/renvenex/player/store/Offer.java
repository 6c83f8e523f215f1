/*
 * One purchase option: count units at cost in currency, with discount disc and a best-buy flag.
 */
package rs.renvenex.player.store;

public class Offer {
	public int id;
	public int count;
	public double cost;
	public int disc;
	public String currency;
	public boolean bestBuy;
	
	public Offer() {
	}
	
	/**
	 * The arguments come in the order disc, then cost, which differs from the order of the fields.
	 */
	public Offer(int id, int count, int disc, double cost, String currency, boolean best) {
		this.id = id;
		this.count = count;
		this.disc = disc;
		this.cost = cost;
		this.currency = currency;
		this.bestBuy = best;
	}
}
