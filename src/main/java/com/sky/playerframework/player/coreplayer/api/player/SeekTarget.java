package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Where a seek lands, passed to PlayerCallback.onOpened.
 */
public interface SeekTarget {

    /**
     * The target position in milliseconds.
     */
    long timeMs();
}
