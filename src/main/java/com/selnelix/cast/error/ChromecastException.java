/*
 * Carries a cast failure together with whatever detail came with it: a Play Services Status, a
 * JSON error object from the receiver, or a plain message. The accessors read the object's
 * "errorCode" string and turn it into numbers. Codes starting "OVP_" yield the digits after the
 * prefix, other codes are parsed whole, and a missing code falls back to the status code. Any
 * value that cannot be read or parsed comes back as -1 or false, with a log entry.
 */
package com.selnelix.cast.error;

import com.google.android.gms.common.api.Status;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastException extends Exception {
    private final JSONObject errorObject;
    private final Status status;

    public ChromecastException(Status status, JSONObject errorObject) {
        // The message is taken from the status, so status must not be null for this constructor.
        super(status.getStatusMessage());
        this.status = status;
        this.errorObject = errorObject;
    }

    /**
     * An error the receiver reports with its error data, not through a status.
     */
    public ChromecastException(JSONObject errorObject) {
        this.status = null;
        this.errorObject = errorObject;
    }

    /**
     * An error of the sender's own, told by its message alone.
     */
    public ChromecastException(String message) {
        super(message);
        this.status = null;
        this.errorObject = null;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isOvpError() {
        String errorCode = readErrorCode();
        return errorCode != null && errorCode.startsWith("OVP_");
    }

    public int getOvpCode() {
        String errorCode = readErrorCode();
        int code = -1;
        if (errorCode != null && errorCode.startsWith("OVP_")) {
            try {
                // Example: "OVP_1203" gives 1203, while "OVP_x" fails to parse and leaves code at
                // -1.
                code = Integer.parseInt(errorCode.substring(4, errorCode.length()));
            } catch (NumberFormatException ex) {
                Timber.w("%s: %s", ChromecastException.class.getSimpleName(),
                        "Error parsing OVP code for: " + errorCode);
            }
        }
        return code;
    }

    public int getErrorCode() {
        String errorCode = readErrorCode();
        // A present error code takes precedence over the status even when it fails to parse, and
        // in that case -1 is returned, not the status code.
        if (errorCode != null) {
            try {
                return Integer.parseInt(errorCode);
            } catch (NumberFormatException ex) {
                Timber.w("%s: %s", ChromecastException.class.getSimpleName(),
                        "Error parsing NonOVP code for: " + errorCode);
            }
        } else if (getStatus() != null) {
            return getStatus().getStatusCode();
        }
        return -1;
    }

    private String readErrorCode() {
        if (errorObject != null) {
            try {
                // getString throws when the key is absent, and this method turns that into null
                // for every caller.
                return errorObject.getString("errorCode");
            } catch (JSONException e) {
                Timber.d("Exception while parsing ErrorObject");
            }
        }
        return null;
    }
}
