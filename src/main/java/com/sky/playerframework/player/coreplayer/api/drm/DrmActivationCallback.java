package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Passed to DrmSession.requestDrmActivation; told when device activation succeeds, fails or is lost.
 */
public interface DrmActivationCallback {

    void onActivationSuccess();

    void onActivationError(PlaybackErrorType error, int errorCode);

    void onActivationLost();
}
