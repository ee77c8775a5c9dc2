package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.sky.playerframework.player.coreplayer.api.drm.DrmPlayback;

/**
 * Hands players the DRM playback that opens their viewing sessions.
 */
public class DrmPlaybackFactory {

    public DrmPlayback createDrmPlayback(Context context) {
        return new DrmPlaybackController(context);
    }
}
