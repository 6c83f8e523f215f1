/*
 * Server event with a status code: StatusSuccess is 0, StatusNoHelpKit 1; without arguments status
 * stays 0.
 */
package rs.renvenex.communication.message;

public class HelpKit extends ServerEvent {

    public int status;

    public static int StatusSuccess = 0;
    public static int StatusNoHelpKit = 1;

    public HelpKit() {
    }

    public HelpKit(int status) {
        this.status = status;
    }
}
