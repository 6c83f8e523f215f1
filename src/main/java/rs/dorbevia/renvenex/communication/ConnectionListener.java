/*
 * Callbacks for each stage of a connection's life, from a failed first connect to completed
 * authentication.
 */
package rs.dorbevia.renvenex.communication;

public interface ConnectionListener {

	public void onInitConnectionFail(int reason);
	
	public void onConnectionBreak();
	
	public void onReconnectionFailed();

	public void onRefusedConnection(int reason);

	public void onConnectionEstablished();

	public void onAuthenticationDone();
}
