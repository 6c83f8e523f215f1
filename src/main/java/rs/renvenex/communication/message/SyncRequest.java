/*
 * Player action carrying a starting message id, 0 unless assigned.
 */
package rs.renvenex.communication.message;

public class SyncRequest extends PlayerAction {
    public long fromMessageId;
}
