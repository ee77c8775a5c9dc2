package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Player observer enables client to register for playback callbacks.
 */
public interface PlaybackObserver {

    /**
     * Callbacks added here receive the PlayerCallback events. removeCallback takes the same
     * instance.
     */
    void addCallback(PlayerCallback listener);

    void removeCallback(PlayerCallback listener);

    long getCurrentPlaybackPositionInMilliseconds();
}
