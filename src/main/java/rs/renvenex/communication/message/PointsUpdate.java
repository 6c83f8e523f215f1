/*
 * Server event with current points and last points for the player and the opponent; the
 * four-argument constructor takes them in that order, and all default to 0.
 */
package rs.renvenex.communication.message;

public class PointsUpdate extends ServerEvent {

    public int points = 0;
    public int opponentPoints = 0;
    public int myLastPoints = 0;
    public int opponentLastPoints = 0;


    public PointsUpdate() {
    }

    public PointsUpdate(int points, int opponentPoints, int myLastPoints, int opponentLastPoints) {
        this.points = points;
        this.opponentPoints = opponentPoints;
        this.myLastPoints = myLastPoints;
        this.opponentLastPoints = opponentLastPoints;
    }
}
