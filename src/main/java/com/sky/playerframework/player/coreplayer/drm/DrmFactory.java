package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.sky.playerframework.player.coreplayer.api.drm.ActivationToken;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession;

/**
 * Entry point for clients: the shared DRM session and the tokens its validators hand back.
 */
public class DrmFactory {

    public DrmSession getDrmInstance(Context context) {
        return DrmControllerImpl.getInstance(context);
    }

    public ActivationToken drmActivationToken() {
        return new DrmActivationRequest();
    }
}
