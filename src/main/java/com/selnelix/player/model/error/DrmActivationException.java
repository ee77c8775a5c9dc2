/*
 * Checked exception that exposes a DrmErrorCode through getDetails.
 */
package com.selnelix.player.model.error;

public class DrmActivationException extends Exception {

    private DrmErrorCode details;

    public DrmErrorCode getDetails() {
        return details;
    }
}
