/*
 * Ten named playback states; PlayerCallback.onPlaybackStateChanged receives one of them.
 */
package com.sky.playerframework.player.coreplayer.api.player;

public enum PlaybackState {
    BUFFERING_END,
    BUFFERING_START,
    OPENING,
    OPENED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETE,
    CLOSING,
    CLOSED
}
