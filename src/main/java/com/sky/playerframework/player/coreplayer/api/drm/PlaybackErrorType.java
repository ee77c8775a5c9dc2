package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * DRM failures reported to players and to DRM session callbacks.
 */
public enum PlaybackErrorType {
    PLAYBACK_DRM_GENERAL_ERROR,
    PLAYBACK_DRM_INITIALIZATION_ERROR,
    PLAYBACK_DRM_ACTIVATION_ERROR,
    PLAYBACK_DRM_TOKEN_ERROR,
    PLAYBACK_DRM_LICENSE_ERROR,
    PLAYBACK_DRM_NETWORK_ERROR
}
