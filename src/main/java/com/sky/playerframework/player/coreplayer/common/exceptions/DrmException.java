/*
 * Unchecked exception for DRM failures, carrying either a fixed default message or one the caller
 * supplies.
 */
package com.sky.playerframework.player.coreplayer.common.exceptions;

public class DrmException extends RuntimeException {

    public DrmException() {
        super("Drm Exception");
    }

    public DrmException(String msg) {
        super(msg);
    }
}
