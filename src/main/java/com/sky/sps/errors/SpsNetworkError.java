package com.sky.sps.errors;

/**
 * The request did not get an answer: no connection, a timeout or a refused response.
 */
public class SpsNetworkError extends SpsError {

    private final Throwable cause;

    public SpsNetworkError(Throwable cause) {
        super("NETWORK_ERROR");
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
