/*
 * Single entry point through which a server event reaches a receiver.
 */
package rs.dorbevia.renvenex.communication;

import rs.renvenex.communication.message.ServerEvent;

public interface MessageListenerIF {

	public void pushEvent(ServerEvent event);

}
