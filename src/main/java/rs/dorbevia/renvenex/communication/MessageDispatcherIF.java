package rs.dorbevia.renvenex.communication;

import rs.renvenex.communication.message.ServerEvent;

/**
 * Dispatcher contract: keep a collection of listeners and push each dispatched server event to all
 * of them.
 */
public interface MessageDispatcherIF {

	public void registerListener(MessageListenerIF list);

	public void unregisterListener(MessageListenerIF list);

	public void unregisterAllListener();

	public void dispatchMessage(ServerEvent event);

}
