// Stand-in for the Facebook SDK's FacebookRequestError: the error of a Graph request the
// stand-in GraphRequest cannot answer.
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
