/*
 * Server event holding a list of queued events, pruned by message id.
 */
package rs.renvenex.communication.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerEventGroup extends ServerEvent {

    public List<ServerEvent> events = new ArrayList<ServerEvent>();

    public void addServerEvent(ServerEvent event) {
        events.add(event);
    }

    /**
     * Drops events with an id below lastUserMessageId and rewrites each delay as now minus the
     * stored value, e.g. 1000 at now 1500 becomes 500.
     */
    public void prepareMessages(long now, long lastUserMessageId) {
        Iterator<ServerEvent> i = events.iterator();
        while (i.hasNext()) {
            ServerEvent se = i.next();
            long sId = se.getMessageId();
            if (sId < lastUserMessageId) {
                i.remove();
            }
            se.setDelay(now - se.getDelay());
        }
    }

    public void removeAckMessages(long messageId) {
        int i = 0;
        while (i < events.size()) {
            ServerEvent se = events.get(i);
            long sId = se.getMessageId();
            // Inclusive: removeAckMessages(4) on ids 3, 4, 5 leaves only 5; the index stays put
            // after a removal, so the element shifted into that slot is checked next.
            if (sId <= messageId) {
                events.remove(i);
            } else {
                i++;
            }
        }
    }

    public void removeAll() {
        events.clear();
    }

}
