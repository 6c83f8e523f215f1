/*
 * Checked exception that carries an integer reason code and an optional message, so callers can
 * branch on the code.
 */
package rs.dorbevia.renvenex.communication;

public class CommunicationException extends Exception {

	private static final long	serialVersionUID	= 1L;
	public int reason;

	public CommunicationException(int i) {
	    this.reason = i;
	}
	
	public CommunicationException(int i, String msg) {
		super(msg);
		this.reason = i;
	}

}
