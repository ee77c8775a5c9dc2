/*
 * Holds one DRM activation behind the ActivationToken interface. Callers set the user id, token
 * and type through the setters. The device name prefix and priority have getters only and nothing
 * in this class assigns them, so they read as null and 0.
 */
package com.sky.playerframework.player.coreplayer.drm;

import com.sky.playerframework.player.coreplayer.api.drm.ActivationToken;
import com.sky.playerframework.player.coreplayer.api.drm.ActivationType;

/**
 * The ActivationToken DrmFactory hands out; DrmManager reads the activation priority from it.
 */
class DrmActivationRequest implements ActivationToken {
    private String userId;
    private String token;
    private ActivationType type;
    private String deviceNamePrefix;
    private int priority;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public ActivationType getType() {
        return type;
    }

    @Override
    public void setType(ActivationType type) {
        this.type = type;
    }

    @Override
    public String getDeviceNamePrefix() {
        return deviceNamePrefix;
    }

    /**
     * Package-private and not part of ActivationToken, so only code in this package can read the
     * priority.
     */
    int getPriority() {
        return priority;
    }
}
