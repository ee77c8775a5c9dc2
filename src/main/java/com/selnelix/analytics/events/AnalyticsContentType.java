/*
 * Maps each content kind to the lowercase string that getType returns for analytics fields.
 */
package com.selnelix.analytics.events;

public enum AnalyticsContentType {
    VOD("vod"),
    LINEAR("linear"),
    PIP("pip");

    private final String type;

    AnalyticsContentType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
