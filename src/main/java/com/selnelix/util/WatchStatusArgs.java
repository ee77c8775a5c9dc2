package com.selnelix.util;

/**
 * What the player hands to the watch-status update (PlayerStateContract.updateWatchStatus): the
 * bookmark of what is played and the stream position reached in it, in seconds.
 */
public class WatchStatusArgs {

    private final String bookmarkToken;
    private final int streamPosition;

    public WatchStatusArgs(String bookmarkToken, int streamPosition) {
        this.bookmarkToken = bookmarkToken;
        this.streamPosition = streamPosition;
    }

    public String getBookmarkToken() {
        return bookmarkToken;
    }

    public int getStreamPosition() {
        return streamPosition;
    }
}
