/*
 * Server event that reports a recorded purchase to the client, giving its transaction id and the
 * number of tokens.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class PurchaseRegistred extends ServerEvent {
	
	public String transactionId;
	public int tokens;
	
	public PurchaseRegistred() {
		
	}
	
	public PurchaseRegistred(String tid, int tok) {
		this.transactionId = tid;
		this.tokens = tok;
	}
}
