/*
 * Public abstract type for the four playback preparation values; the static create method returns
 * the package-private final implementation, so callers outside the package use only these
 * accessors.
 */
package com.selnelix.playout;

/**
 * Represents preparation params for playback.
 */
public abstract class PlaybackPrepModel {

    public static PlaybackPrepModel create(boolean linearPinPromptEnabled, boolean bookmarkOptedOut, int bookmark, boolean shouldResume) {
        return new PlaybackPrepModelImpl(linearPinPromptEnabled, bookmarkOptedOut, bookmark, shouldResume);
    }

    public abstract boolean isLinearPinPromptEnabled();

    public abstract boolean isBookmarkOptedOut();

    public abstract int getBookmark();

    public abstract boolean shouldResume();
}
