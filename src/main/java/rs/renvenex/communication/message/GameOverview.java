/*
 * Server event holding points and bonus for both sides, all 0 until assigned directly.
 */
package rs.renvenex.communication.message;

public class GameOverview extends ServerEvent {

    public int points = 0;
    public int opponentPoints = 0;
    public int bonus = 0;
    public int opponentBonus = 0;

    public GameOverview() {
    }
}
