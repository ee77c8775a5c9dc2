/*
 * Adds the server's description and HTTP status to the base error; both may be null, as in errors
 * made locally by the parser's newSpsServerError.
 */
package com.sky.sps.errors;

/**
 * An error answered by the server: its error code, description and HTTP status.
 */
public class SpsServerError extends SpsError {

    private final String description;
    /**
     * Boxed so a locally made error can carry no status; compare it with equals, not ==.
     */
    private final Integer httpErrorCode;

    public SpsServerError(String statusCode, String description, Integer httpErrorCode) {
        super(statusCode);
        this.description = description;
        this.httpErrorCode = httpErrorCode;
    }

    public String getDescription() {
        return description;
    }

    public Integer getHttpErrorCode() {
        return httpErrorCode;
    }

    @Override
    public String toString() {
        return "SpsServerError(" + getStatusCode() + ", " + description + ", " + httpErrorCode + ")";
    }
}
