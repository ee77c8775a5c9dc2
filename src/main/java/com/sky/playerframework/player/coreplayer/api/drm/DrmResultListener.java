package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Result of a one-off DRM request, such as deactivation through DrmSession.requestDrmDeactivation.
 */
public interface DrmResultListener {

    void onSuccess();

    void onError(PlaybackErrorType error, int errorCode);
}
