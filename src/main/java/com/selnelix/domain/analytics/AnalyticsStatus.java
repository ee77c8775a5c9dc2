/*
 * Maps each analytics status constant to the fixed status string that getStatus returns. Several
 * constants cover one area, such as the six subtitle states.
 */
package com.selnelix.domain.analytics;

public enum AnalyticsStatus {

    NEXT_EPISODE("next_episode"),
    NOTIFICATION_ACTIVE("active"),
    NOTIFICATION("notification"),
    NOTIFICATION_BANNER("contentLeavingBanner"),
    NOTIFICATION_TOP_NAV("topNav"),
    FAILED("failed"),
    /**
     * KIDS_TOP_NAV, TOP_NAV and NOTIFICATION_TOP_NAV spell the same idea three ways (top-nav, top
     * nav, topNav), so each yields a different string.
     */
    KIDS_TOP_NAV("top-nav"),

    SUBTITLES_AVAILABLE("available"),
    SUBTITLES_UNAVAILABLE("unavailable"),
    SUBTITLES_ENABLED("enabled"),
    SUBTITLES_DISABLED("disabled"),
    SUBTITLES_ON("on"),
    SUBTITLES_OFF("off"),
    CAMPAIGN("campaign"),
    MANAGE_DEVICE("manage device"),
    MONTH_PASS("month pass required"),
    LIMIT_REACHED("limit reached"),
    DOWNLOAD_GENERIC_ERROR("generic error"),
    /**
     * The value joins two segments with a colon and contains a space, so it must be sent
     * unchanged.
     */
    LOAD_MY_DOWNLOADS_PAGE_PLAY_ORIGIN("kids:my downloads"),
    OK("ok"),
    SEASON("season"),
    EPISODE("episode"),
    ONLINE("online"),
    OFFLINE("offline"),
    COMPLETE("complete"),
    DELETE_TOGGLE("delete toggle"),
    ONBOARDING_POPUP("onboarding popup"),
    OK_GOT_IT("ok got it"),
    TOP_NAV("top nav"),
    LEFT_NAV("left-nav"),
    HAMBURGER_MENU("hamburger"),
    UNKNOWN("unknown")
    ;

    private final String status;

    AnalyticsStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }
}
