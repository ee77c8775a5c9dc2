package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Passed to DrmSession.requestDrmInitialization; told when DRM initialisation succeeds, fails or is lost.
 */
public interface DrmInitialisationListener {

    void onInitialisationSuccess();

    void onInitialisationError(PlaybackErrorType error, int errorCode);

    void onInitialisationLost();
}
