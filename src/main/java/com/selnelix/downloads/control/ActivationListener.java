package com.selnelix.downloads.control;

/**
 * Told by the DRM whether activating downloads for a user worked.
 */
public interface ActivationListener {

    void onActivationSuccess();

    void onActivationError(String message);
}
