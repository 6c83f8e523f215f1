/*
 * Server event carrying one chat text string, null when built without arguments.
 */
package rs.renvenex.chat.message;

import rs.renvenex.communication.message.ServerEvent;

public class MessageFromServer extends ServerEvent {
    public String message;

    public MessageFromServer() {
    }

    public MessageFromServer(String message) {
        this.message = message;
    }
}
