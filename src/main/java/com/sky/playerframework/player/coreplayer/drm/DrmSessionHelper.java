package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.nds.vgdrm.api.generic.VGDrmFactory;

/**
 * Clears what DRM sessions leave behind once DrmManager shuts down.
 */
class DrmSessionHelper {
    private final Context context;

    DrmSessionHelper(Context context) {
        this.context = context;
    }

    /**
     * Drops the SDK's hold on the context it was bound with, so a later start binds afresh.
     */
    void cleanUp() {
        VGDrmFactory.getInstance().setContext(null);
    }
}
