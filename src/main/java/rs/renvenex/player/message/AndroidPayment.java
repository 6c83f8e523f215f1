/*
 * A PlayerAction describing a payment: player id, transaction id, token count, currency and
 * amount. The full constructor sets providerId to the current value of the static AndroidPayment
 * code, so a caller of that constructor cannot pick another provider.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class AndroidPayment extends PlayerAction {
	public String playerTpId;
	public String transactionId;
	public int providerId;
	public int tokens;
	public String currency;
	public double amount;
	
	public static int AndroidPayment = 5;
	
	public AndroidPayment() {
	}
	
	public AndroidPayment(String playerTp, String transactionid, int tkns, String currcode, double price) {
		playerTpId = playerTp;
		transactionId = transactionid;
		providerId = AndroidPayment;
		tokens = tkns;
		currency = currcode;
		amount = price;
	}
}
