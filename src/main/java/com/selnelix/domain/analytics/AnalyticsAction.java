/*
 * Maps each analytics action constant to the fixed string that its getter returns for reporting.
 */
package com.selnelix.domain.analytics;

public enum AnalyticsAction {

    CLICK("click"),
    VIEW("view"),
    AUTOPLAY("auto-play"),
    DISPLAY("display");

    private final String action;

    AnalyticsAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }
}
