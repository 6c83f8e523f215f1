/*
 * Server event listing player scores plus a survivor count; the list constructor keeps the
 * caller's list itself, and the others start with an empty list.
 */
package rs.renvenex.communication.message;

import java.util.ArrayList;

public class Score extends ServerEvent {

    public ArrayList<PlayerScore> playerScores = new ArrayList<PlayerScore>();
    public int surviversCount;

    public Score() {

    }

    public Score(int surviversCount) {
        this.surviversCount = surviversCount;
    }

    public Score(ArrayList<PlayerScore> playerScores, int surviversCount) {
        this.playerScores = playerScores;
        this.surviversCount = surviversCount;
    }
}
