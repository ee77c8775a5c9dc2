/*
 * Maps each analytics key constant to the parameter-name string that getKey returns, for use as a
 * key in reported data. Most strings are camelCase, but some use other forms such as app-startup,
 * Action and &&products. All of them must be sent exactly as written.
 */
package com.selnelix.domain.analytics;

public enum AnalyticsKey {

    KEY_SHOW_TITLE("showTitle"),
    KEY_CHANNEL_NAME("channelName"),
    KEY_APP_STARTUP("app-startup"),
    KEY_CONTENT_ID("contentID"),
    KEY_PLAY_ORIGIN("playOrigin"),
    /**
     * The two leading ampersands are part of the key text, and getKey returns them unchanged.
     */
    KEY_PRODUCTS("&&products"),
    KEY_PROGRAM_TYPE("programType"),
    KEY_PLAYBACK_OPTION("playbackOption"),
    KEY_VIDEO_TITLE("videoTitle"),
    KEY_TILE_LOADED("tileLoaded"),
    KEY_BROADCAST_INFO("broadcastInfo"),
    KEY_SECTION_TYPE("sectionType"),
    KEY_SECTION_VALUE("sectionValue"),
    /**
     * VALUE_SITE_SECTION and KEY_SITE_SECTION both hold siteSection, so either constant produces
     * the same key string.
     */
    VALUE_SITE_SECTION("siteSection"),
    KEY_SCREEN_ORIENTATION("screenOrientation"),
    KEY_SITE_SECTION("siteSection"),
    KEY_PNAME("pName"),
    KEY_SUBSECTION0("subSection0"),
    KEY_SUBSECTION1("subSection1"),
    KEY_SUBSECTION2("subSection2"),
    KEY_ERROR("error"),
    KEY_ERROR_TYPE("errorType"),
    KEY_ERROR_CODE("errorCode"),
    KEY_ERROR_MESSAGE("errorMessage"),
    KEY_SEARCH_STRING("searchTerm"),
    KEY_SEARCH_TERM_SELECTED("searchTermSelected"),
    KEY_SEARCH_RESULTS_COUNT("searchResults"),
    KEY_DAY_MINUTE_HOUR("dayHourMinute"),
    KEY_SITE("site"),
    KEY_RSID("rsid"),
    KEY_LOGIN_IN_STATUS("loginStatus"),
    KEY_PAGE_TYPE("pageType"),
    KEY_ARTICLE_TITLE("articleTitle"),
    KEY_COUNTRY_CODE("countryCode"),
    KEY_BROWSING_METHOD("browsingMethod"),
    KEY_TRACKING_ID("trackingId"),
    KEY_CHASH("chash"),
    /**
     * KEY_TILE_CLICKED and KEY_TILE_CLICK differ only by the trailing d and give two distinct
     * keys.
     */
    KEY_TILE_CLICKED("tileClicked"),
    KEY_TILE_CLICK("tileClick"),
    KEY_CUE_UP("cueUpLink"),
    KEY_SERIES_NAME("seriesName"),
    KEY_LINK_DETAILS("linkDetails"),
    KEY_PLAY_DURATION("playDuration"),
    KEY_ERRORS("errors"),
    KEY_NBA_SELECT("nextBestActionSelectEvent"),
    KEY_NBA_CONTENT_CLICK("nextBestActionContentClickEvent"),
    KEY_RAIL("rail"),
    KEY_EPISODE_AVAILABILITY("episodeAvailability"),
    KEY_SUBTITLE_STATUS("subtitleStatus"),
    KEY_IN_APP_FEATURE("inAppFeature"),
    KEY_CAMPAIGN("campaign"),
    KEY_CAMPAIGN_ACTION("campaignAction"),
    KEY_DOWNLOAD_FEATURE("downloadFeature"),
    KEY_ONLINE_STATUS("onlineStatus"),
    KEY_TRANSACTION_ID("transactionID"),
    KEY_APP_FEATURE("appFeature"),
    KEY_MVT_TESTING("abMvtTesting"),
    KEY_ENROLLMENT_TESTING("enrollmentTesting"),
    KEY_PARICIPATION_TESTING("participationTesting"),
    KEY_ENTITLEMENTS("userEntitlement"),
    KEY_SHORTFORM_ID("shortFormID"),
    /**
     * This key starts with a capital, so a case-sensitive lookup needs Action, not action.
     */
    KEY_ACTION("Action"),
    KEY_IN_PRODUCT_NOTIFICATIONS("inProductNotification"),
    KEY_RAIL_NAME("railName");

    /**
     * Assigned once by the constructor; the constants never change it.
     */
    private final String key;

    AnalyticsKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

}
