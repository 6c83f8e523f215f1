/*
 * Server event whose flag marks the last game of a sequence; false unless set.
 */
package rs.renvenex.communication.message;

public class FinishGame extends ServerEvent {

    public boolean lastGameInSequence = false;

    public FinishGame() {
    }

    public FinishGame(boolean lastGameInSequence) {
        this.lastGameInSequence = lastGameInSequence;
    }

}
