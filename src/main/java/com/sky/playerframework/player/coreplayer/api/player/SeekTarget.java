package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Where a seek lands, passed to PlayerCallback.onItemChanged.
 */
public interface SeekTarget {

    /**
     * The target position in milliseconds.
     */
    long timeMs();
}
