package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Passed to DrmSession.addListener; told when the secure session with the peer device opens,
 * fails or is lost.
 */
public interface DrmSecureSessionCallback {

    void onSuccess();

    void onFailure(DrmErrorCategory category, int errorCode);

    void onReleased();
}
