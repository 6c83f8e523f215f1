/*
 * Server event carrying an integer reason; the no-argument constructor leaves the reason at 0.
 */
package rs.dorbevia.renvenex.communication;

import rs.renvenex.communication.message.ServerEvent;

public class ConnectionProblem extends ServerEvent {
	public int reason;
	
	public ConnectionProblem(){
		super();
	}
	public ConnectionProblem(int reason){
		super();
		this.reason = reason;
	}
	
}
