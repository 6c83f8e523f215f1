/*
 * Base for server-to-player events, adding a response timeout, source player, message id and delay
 * to the inherited ids, plus a shallow clone that logs and returns the same instance if cloning
 * throws.
 */
package rs.renvenex.communication.message;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ServerEvent extends Message implements Cloneable {

    /**
     * Stays -1 until setTimeout is called.
     */
    public int timeoutForResponse = -1;
    public long sourcePlayerId;
    public long messageId;
    public long delay;

    public static Logger Log = Logger.getLogger(ServerEvent.class.getSimpleName());

    @Override
    public ServerEvent clone() {
        ServerEvent e = null;
        try {
            e = (ServerEvent) super.clone();
        } catch (CloneNotSupportedException ex) {
            e = this;
            Log.log(Level.SEVERE, "Server event cant be cloned", ex);
        }
        return e;
    }

    public long getDelay() {
        return delay;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getSourcePlayerId() {
        return sourcePlayerId;
    }

    public int getTimeoutForResponse() {
        return timeoutForResponse;
    }

    /**
     * True when the inherited playerId equals sourcePlayerId; both default to 0, so an event with
     * neither set also counts as true.
     */
    public boolean isForMe() {
        return (playerId == sourcePlayerId);
    }

    public void setDelay(long timeDelay) {
        this.delay = timeDelay;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setSourcePlayer(long sourcePlayerId) {
        this.sourcePlayerId = sourcePlayerId;
    }

    public void setTimeout(int timeoutForResponse) {
        this.timeoutForResponse = timeoutForResponse;
    }
}
