/*
 * Maps each playback choice to the string that getState returns; CONTINUE_WATCHING carries the
 * same string as AnalyticsPathSegment.CONTINUE_WATCHING.
 */
package com.selnelix.analytics.events;

public enum AnalyticsPlaybackState {
    WATCH_FROM_BEGINING("watch-from-beginning"),
    CONTINUE_WATCHING("continue-watching"),
    PLAY_NEW("play"),
    PLAY_RESUME("resume"),
    PLAY_AGAIN("play-again"),
    CONTINUE("continue"),
    CANCEL("cancel");

    private final String state;

    AnalyticsPlaybackState(String state) {
        this.state = state;
    }

    public final String getState() {
        return state;
    }
}
