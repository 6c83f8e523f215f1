/*
 * Server event reporting whether resuming succeeded, with a sequence end status; without arguments
 * these are false and null.
 */
package rs.renvenex.communication.message;

import rs.renvenex.player.message.GameSequenceFinished;

public class GameResumed extends ServerEvent {
    public boolean success;
    public GameSequenceFinished endStatus;

    public GameResumed() {
    }

    public GameResumed(boolean success, GameSequenceFinished endStatus) {
        this.success = success;
        this.endStatus = endStatus;
    }
}
