package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Marker interface with no methods. Instances are passed on through
 * PlayerCallback.onBufferInfo.
 */
public interface PlaybackListener {
}
