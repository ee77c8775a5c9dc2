/*
 * Checked exception that wraps an SpsError from the SPS SDK together with a message, and extracts
 * a numeric OVP code from the error's status code once, at construction.
 */
package com.selnelix.player.sps;

import com.sky.sps.errors.SpsError;

import timber.log.Timber;

public class SpsException extends Exception {

    private final int ovpCode;
    private SpsError error;

    public SpsException(SpsError error, String exceptionMessage) {
        super(exceptionMessage);
        this.error = error;
        // getStatusCode is called on error directly, so a null error throws NullPointerException
        // here.
        ovpCode = parseOvpCode(error.getStatusCode());
    }

    private int parseOvpCode(String statusCode) {
        // Status codes of the form "OVP_<number>" carry a numeric code; -1 when absent or not parsable.
        if (statusCode != null && statusCode.startsWith("OVP_")) {
            try {
                // Skips the four-character prefix: "OVP_123" gives 123, while "OVP_" or "OVP_x"
                // fails to parse, is logged, and falls through to -1.
                return Integer.parseInt(statusCode.substring(4, statusCode.length()));
            } catch (NumberFormatException e) {
                Timber.w("Error parsing OVP code for: %s", statusCode);
            }
        }
        return -1;
    }

    public int getOvpCode() {
        return ovpCode;
    }

    public SpsError getError() {
        return error;
    }
}
