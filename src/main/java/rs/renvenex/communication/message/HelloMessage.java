/*
 * Server event whose only own field is a fixed default greeting string.
 */
package rs.renvenex.communication.message;

public class HelloMessage extends ServerEvent {
    public String msg = "Zdravo";
}
