/*
 * Player action carrying a registration id string, null if built without arguments.
 */
package rs.renvenex.communication.message;

public class GcmRegistrationInfo extends PlayerAction {
    public String regId;

    public GcmRegistrationInfo() {
    }

    public GcmRegistrationInfo(String regId) {
        this.regId = regId;
    }
}
