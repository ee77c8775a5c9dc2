package com.sky.playerframework.player.coreplayer.drm;

/**
 * Callback of a DrmRequest. DrmManager asks it which DRM state the request's content needs and
 * calls it back once that state is reached, or with the error that stopped it.
 */
public interface DrmCallback {

    void onDrmReady(Object requestData);

    void onDrmError(Object requestData, DrmManager.ErrorState errorState, int errorStatus, int extendedErrorStatus);

    boolean needsActivation(Object requestData);

    boolean needsSecureSession(Object requestData);
}
