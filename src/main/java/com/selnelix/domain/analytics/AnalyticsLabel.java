/*
 * Maps each analytics label constant to the fixed label string that getLabel returns. The strings
 * mix hyphenated, camelCase and space-separated forms, so each must be sent exactly as written.
 */
package com.selnelix.domain.analytics;

public enum AnalyticsLabel {
    // Remind / dismiss button labels
    REMIND("remind-me-later"),
    NO_THANKS("no-thanks"),
    DISMISS("dismiss"),

    // Watchlist button labels
    ADD_TO_WATCHLIST("add-to-watchlist"),
    REMOVE_FROM_WATCHLIST("remove-from-watchlist"),

    // Calendar button labels
    ADD_TO_CALENDAR("add-to-calendar"),
    ADD_TO_CALENDAR_SUCCESS("add-to-calendar-success"),
    ADD_TO_CALENDAR_FAIL("add-to-calendar-fail"),

    MY_TV_LINK("MyTVLink"),

    AUTO_LOGIN("autologin"),

    /**
     * These three labels contain spaces, unlike the hyphenated labels above.
     */
    MY_DOWNLOADS("my downloads"),
    GO_TO_DOWNLOADS("go to kids download"),
    MY_DOWNLOADS_ASSET_CLICK("my downloads asset clicked"),
    DOWNLOAD("download")

    ;

    private final String label;

    AnalyticsLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
