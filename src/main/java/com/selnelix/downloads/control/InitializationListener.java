package com.selnelix.downloads.control;

/**
 * Told by the DRM whether it finished starting up.
 */
public interface InitializationListener {

    void onInitializationSuccess();

    void onInitializationError(String message);
}
