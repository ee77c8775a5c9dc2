/*
 * Holds one constant, whose getValue returns the string recommendations for analytics fields.
 */
package com.selnelix.analytics.events;

public enum AnalyticsRecommendation {
    RECOMMENDATIONS("recommendations");

    private final String value;

    AnalyticsRecommendation(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
