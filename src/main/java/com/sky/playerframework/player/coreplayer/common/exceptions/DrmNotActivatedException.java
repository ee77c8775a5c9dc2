/*
 * Unchecked exception whose fixed message says DRM must be activated before the attempted action.
 */
package com.sky.playerframework.player.coreplayer.common.exceptions;

public class DrmNotActivatedException extends RuntimeException {
    public DrmNotActivatedException() {
        super("Drm needs to be activated first!");
    }
}
