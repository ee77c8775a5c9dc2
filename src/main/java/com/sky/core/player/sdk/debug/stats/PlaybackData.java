/*
 * Holds an optional playback position as a Data record, readable through the public field, its
 * getter or key-based dispatch.
 */
package com.sky.core.player.sdk.debug.stats;

import ij.DispatchKeys;

import org.jetbrains.annotations.Nullable;

public final class PlaybackData extends Data {

    @Nullable
    public final Long playbackPosition;

    public PlaybackData(@Nullable Long playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    // Routes a member call by its numeric key.
    private Object invokeMember(int i, Object... os) {
        // Java's % keeps the sign of i, so a negative key never reaches case 1 and yields null;
        // only a remainder of 1 returns the position.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 1:
                return playbackPosition;
            default:
                return null;
        }
    }

    @Nullable
    public final Long getPlaybackPosition() {
        return playbackPosition;
    }

    public Object dispatch(int i, Object... os) {
        return invokeMember(i, os);
    }
}
