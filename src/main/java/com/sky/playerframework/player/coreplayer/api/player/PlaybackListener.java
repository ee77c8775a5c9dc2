package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Marker interface with no methods. Instances are registered through
 * PlayerCallback.addPlaybackListener.
 */
public interface PlaybackListener {
}
