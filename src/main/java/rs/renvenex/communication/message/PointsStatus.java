/*
 * Server event with the receiving player's points and the opponent's, both 0 unless given.
 */
package rs.renvenex.communication.message;

public class PointsStatus extends ServerEvent {

    public int points = 0;
    public int opponentPoints = 0;


    public PointsStatus() {
    }

    public PointsStatus(int points, int opponentPoints) {
        this.points = points;
        this.opponentPoints = opponentPoints;
    }
}
