/*
 * Player action carrying one chat text string; the no-argument constructor leaves it null.
 */
package rs.renvenex.chat.message;

import rs.renvenex.communication.message.PlayerAction;

public class MessageFromClient extends PlayerAction {
    public String message;

    public MessageFromClient() {
    }

    public MessageFromClient(String message) {
        this.message = message;
    }
}
