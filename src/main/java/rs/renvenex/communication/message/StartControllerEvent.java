/*
 * Server event naming a controller, with an optional first-playing flag.
 */
package rs.renvenex.communication.message;

public class StartControllerEvent extends ServerEvent {

    public String controllerName;
    /**
     * Boxed Boolean: null unless the two-argument constructor autoboxes a value, so unset differs
     * from false.
     */
    public Boolean firstPlaying;

    public StartControllerEvent() {
    }

    public StartControllerEvent(String controllerName) {
        this.controllerName = controllerName;
    }

    public StartControllerEvent(String controllerName, boolean firstPlaying) {
        this(controllerName);
        this.firstPlaying = firstPlaying;
    }

    public String getControllerName() {
        return controllerName;
    }
}
