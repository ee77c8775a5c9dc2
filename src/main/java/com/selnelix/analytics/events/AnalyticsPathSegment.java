/*
 * Maps each path segment constant to the string that getSegment returns; AnalyticsTrigger uses
 * four of them as section labels and as play-origin segments.
 */
package com.selnelix.analytics.events;

public enum AnalyticsPathSegment {
    CUE_UP("cue-up"),
    POPUP("popup"),
    PLAYER_HUD("player-hud"),
    PLAYER_HUD_NBA("player-hud-next-best-action"),
    NAVIGATION("navigation"),
    MORE_LIKE_THIS("more-like-this"),
    LIVE_CHANNEL_SELECTOR("live-channel-selector"),
    EXPLORER("explorer"),
    /**
     * This string has no hyphen, unlike the other multi-word segments in this enum.
     */
    WATCH_LIST("watchlist"),
    CONTINUE_WATCHING("continue-watching"),
    MORE_EPISODES("more-episodes");

    private final String segment;

    AnalyticsPathSegment(String segment) {
        this.segment = segment;
    }

    public final String getSegment() {
        return segment;
    }
}
