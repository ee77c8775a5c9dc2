package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Credentials a DrmValidator hands to DrmListener.setStateListener to activate the device.
 */
public interface ActivationToken {

    String getUserId();

    void setUserId(String userId);

    String getToken();

    void setToken(String token);

    ActivationType getType();

    void setType(ActivationType type);

    /**
     * Put in front of the DRM's unique device id to name the device; null leaves the id alone.
     */
    String getDeviceNamePrefix();
}
