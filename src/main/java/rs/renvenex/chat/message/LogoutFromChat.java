/*
 * Player action carrying no fields beyond the inherited player and controller ids.
 */
package rs.renvenex.chat.message;

import rs.renvenex.communication.message.PlayerAction;

public class LogoutFromChat extends PlayerAction {
}
