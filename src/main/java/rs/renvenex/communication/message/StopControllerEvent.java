/*
 * Server event with no fields beyond those inherited from the event base.
 */
package rs.renvenex.communication.message;

public class StopControllerEvent extends ServerEvent {

}
