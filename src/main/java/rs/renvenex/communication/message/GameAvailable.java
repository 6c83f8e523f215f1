/*
 * Server event pairing a sequence-start description with an estimated finish value; without
 * arguments the description is null and the value 0.
 */
package rs.renvenex.communication.message;

import rs.renvenex.player.message.GameSequenceStarted;

public class GameAvailable extends ServerEvent {

    public GameSequenceStarted gameInfo;
    public int estimatedFinish = 0;

    public GameAvailable() {
    }

    public GameAvailable(GameSequenceStarted gameInfo, int estimatedFinish) {
        this.gameInfo = gameInfo;
        this.estimatedFinish = estimatedFinish;
    }
}
