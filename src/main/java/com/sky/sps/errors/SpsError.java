package com.sky.sps.errors;

/**
 * A failed SPS request. The status code is the server's error code, or the kind of local failure.
 */
public class SpsError {

    private final String statusCode;

    public SpsError(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + statusCode + ")";
    }
}
