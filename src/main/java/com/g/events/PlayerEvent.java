/*
 * Lists the playback states and updates that a player event can name.
 */
package com.g.events;

public enum PlayerEvent {
    BUFFERING_END,
    BUFFERING_START,
    INITIALISING,
    PAUSED,
    PLAYHEAD_UPDATE,
    PLAYING,
    STOPPED
}
