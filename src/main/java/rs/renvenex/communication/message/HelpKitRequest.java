/*
 * Player action with no fields beyond the inherited ids.
 */
package rs.renvenex.communication.message;

public class HelpKitRequest extends PlayerAction {
}
