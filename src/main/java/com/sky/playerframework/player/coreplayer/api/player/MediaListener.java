package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Told when the video or the view showing it changes size.
 */
public interface MediaListener {

    void onVideoSizeChanged(VideoGeometry videoGeometry);
}
