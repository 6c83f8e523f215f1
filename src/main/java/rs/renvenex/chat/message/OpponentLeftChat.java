/*
 * Server event with no fields beyond those inherited from the event base.
 */
package rs.renvenex.chat.message;

import rs.renvenex.communication.message.ServerEvent;

public class OpponentLeftChat extends ServerEvent {
}
