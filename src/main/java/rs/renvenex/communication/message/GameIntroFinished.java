/*
 * Player action with no fields beyond the inherited player and controller ids.
 */
package rs.renvenex.communication.message;

public class GameIntroFinished extends PlayerAction {
}
