/*
 * Routes each server event to at most one handler, chosen by the event's runtime class; events
 * without a handler are ignored.
 */
package rs.dorbevia.renvenex.communication;

import java.util.Hashtable;

import rs.renvenex.communication.message.ServerEvent;

public class MessageListener implements MessageListenerIF {

    protected Hashtable<Class<? extends ServerEvent>, MessageHandler<?>> handlers = new Hashtable<Class<? extends ServerEvent>, MessageHandler<?>>();

    /**
     * A second handler for the same class throws rather than replacing the first; clearHandlers
     * must run before rebinding.
     */
    public final void registerHandler(Class<? extends ServerEvent> event, MessageHandler<?> handler) {
        if (handlers.containsKey(event)) {
            throw new IllegalArgumentException("Handler for the message " + event + "is already registerd");
        }
        handlers.put(event, handler);
    }

    protected MessageHandler<?> loadHandler(ServerEvent event) {
        // Lookup uses getClass, so a subclass event does not match a handler registered for its
        // parent class.
        return handlers.get(event.getClass());

    }

    @SuppressWarnings("unchecked")
    @Override
    public void pushEvent(ServerEvent event) {
        // The raw call trusts that the handler's type parameter matches the class it was
        // registered under.
        MessageHandler handler = loadHandler(event);
        if (handler != null) {
            handler.onMessage(event);
        }
    }

    public void clearHandlers() {
        handlers.clear();
    }

}
