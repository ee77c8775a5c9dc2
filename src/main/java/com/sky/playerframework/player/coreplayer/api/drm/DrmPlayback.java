package com.sky.playerframework.player.coreplayer.api.drm;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;

/**
 * Opens and closes the DRM viewing session of one playback; the outcome reaches the
 * PlaybackListener set beforehand.
 */
public interface DrmPlayback {

    void startDrmPlayback(PlaybackParams params);

    void stopDrmPlayback();

    int getLastNetworkErrorCode();

    void setDrmPlaybackListener(PlaybackListener listener);

    void clearDrmPlaybackListener();
}
