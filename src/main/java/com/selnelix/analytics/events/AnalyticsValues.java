/*
 * Maps each fixed analytics field value to the string that getValue returns, covering platform,
 * orientation, site, sign-in state, the startup page name and the two nba interaction strings.
 */
package com.selnelix.analytics.events;

public enum AnalyticsValues {
    VALUE_ANDROID("android"),
    VALUE_PORTRAIT("portrait"),
    VALUE_LANDSCAPE("landscape"),
    VALUE_SITE("mobile-app"),
    VALUE_SIGNED_IN("signed-in"),
    VALUE_SIGNED_OUT("signed-out"),
    VALUE_STARTUP_PNAME("startup"),
    VALUE_NBA_SELECT("nba-select"),
    VALUE_NBA_CONTENT_CLICK("nba-content-click");

    private final String value;

    AnalyticsValues(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
