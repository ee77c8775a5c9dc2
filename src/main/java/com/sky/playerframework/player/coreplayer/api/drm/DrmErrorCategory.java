package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Secure session and general DRM failures.
 */
public enum DrmErrorCategory {
    SECURE_SESSION_ERROR,
    SECURE_SESSION_ERROR_PROXIMITY,
    SECURE_SESSION_ERROR_PEER_DEVICE_NOT_ACTIVATED,
    DRM_GENERAL_ERROR
}
