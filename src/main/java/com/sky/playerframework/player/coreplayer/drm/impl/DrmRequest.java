package com.sky.playerframework.player.coreplayer.drm.impl;

import com.sky.playerframework.player.coreplayer.drm.DrmCallback;

/**
 * A request queued with DrmManager: the reference it holds DRM under, the content handed back to
 * its callback, and the callback.
 */
public class DrmRequest {
    private final String referenceId;
    private final Object content;
    private final DrmCallback callback;

    public DrmRequest(String referenceId, Object content, DrmCallback callback) {
        this.referenceId = referenceId;
        this.content = content;
        this.callback = callback;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Object getContent() {
        return content;
    }

    public DrmCallback getCallback() {
        return callback;
    }
}
