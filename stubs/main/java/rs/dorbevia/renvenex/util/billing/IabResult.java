// Stand-in for the Play billing helper's IabResult: a response code (0 = OK, 6 = error,
// -1005 = user cancelled) and a message.
package rs.dorbevia.renvenex.util.billing;

public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
