/*
 * Enumerates places content can be opened from, each holding a fixed text label that is set once
 * in the constructor and returned unchanged by getLabel.
 */
package com.selnelix.analytics.events;

public enum ContentSource {
    NOTIFICATION_BANNER_DETAILS("content_leaving_banner_details"),
    NOTIFICATION_BANNER_PLAY("content_leaving_banner_play"),
    NOTIFICATION_JOURNEY_BANNER("content_leaving_banner"),
    SPORTS_REMINDER("sports-reminder"),
    PIP("pip"),
    DOWNLOAD("download"),
    DOWNLOADS("downloads"),
    MY_DOWNLOADS("my downloads");

    /**
     * The labels use underscores, a hyphen or a space as separators, so compare them exactly as
     * written.
     */
    private final String label;

    ContentSource(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
