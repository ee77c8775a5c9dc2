/*
 * Maps each analytics event constant to a fixed event-name string, which getEventName returns to
 * whatever reports the event. The strings follow no single style: most are camelCase, some are
 * hyphenated, and the hudNextBestAction group puts a shared prefix before a colon. Some strings
 * repeat text from sibling enums, so the same string can come from more than one type: AUTO_PLAY
 * and DISPLAY match AnalyticsAction.AUTOPLAY and AnalyticsAction.DISPLAY.
 */
package com.selnelix.domain.analytics;

public enum AnalyticsEvent {

    /**
     * MORE_LIKE_THIS_CLICK is hyphenated while MORE_LIKE_THIS_CONTENT_CLICK is camelCase, so
     * downstream they are two distinct names, not variants of one.
     */
    MORE_LIKE_THIS_CLICK("more-like-this-click"),
    MORE_LIKE_THIS_CONTENT_CLICK("moreLikeThisContentClick"),
    MOVIES_POP_UP_CLICK("moviesPopupClick"),
    MOVIES_POP_UP_SHOWN("moviesPopupShown"),
    MOVIES_POP_UP_DISMISSED("moviesPopupDismissed"),
    CUE_UP_CLICK("cueUpClick"),
    CUE_UP_SHOWN("cueUpShown"),
    CUE_UP_AUTOPLAY("cueUpAutoplay"),
    KEEP_ALIVE("keepAlive"),
    LOGIN_STARTED("loginStarted"),
    LOGIN_COMPLETE("loginComplete"),
    LOGIN_ERROR("loginError"),
    LOGIN_CAPTCHA_ERROR("loginCaptchaError"),
    LOGIN_SIGNUP_FIND_OUT_MORE("signupClickToWebsite"),
    LOGOUT("logout"),
    AUTO_LOGIN_SUCCESS("autoLoginSuccess"),
    ENTER_SEARCH("enterSearch"),
    SEARCH_CLICK("searchClick"),
    SEARCH_CLEAR("searchClear"),
    SECREEN_LOCK_ON("screenLockOn"),
    SECREEN_LOCK_OFF("screenLockOff"),
    AUTO_PLAY("auto-play"),
    DISPLAY("display"),
    SEARCH_EXIT("searchExit"),
    EMPTY(""),
    LAUNCH("launch"),
    APPTIMIZE_ENROLLED("apptimizeEnrolled"),
    APPTIMIZE_UNENROLLED("apptimizeUnEnrolled"),
    APPTIMIZE_PARTICIPATED("apptimizeParticipated"),
    LIVE_PLAYER_CHANGE_CHANNEL_DISPLAYED("livePlayerChangeChannelDisplay"),
    /**
     * The four select events share the colon prefix with the four click events below and pair with
     * them one-to-one across continue watching, watchlist, more like this and more episodes.
     */
    HUD_NBA_SELECT_CONTINUE_WATCHING("hudNextBestAction:selectContinueWatching"),
    HUD_NBA_SELECT_WATCHLIST("hudNextBestAction:selectWatchlist"),
    HUD_NBA_SELECT_MORE_LIKE_THIS("hudNextBestAction:selectMoreLikeThis"),
    HUD_NBA_SELECT_MORE_EPISODES("hudNextBestAction:selectMoreEpisodes"),
    HUD_NBA_CLICK_CONTINUE_WATCHING("hudNextBestAction:clickContinueWatchingContent"),
    HUD_NBA_CLICK_WATCHLIST("hudNextBestAction:clickWatchlistContent"),
    HUD_NBA_CLICK_MORE_LIKE_THIS("hudNextBestAction:clickMoreLikeThisContent"),
    HUD_NBA_CLICK_MORE_EPISODES("hudNextBestAction:clickMoreEpisodeContent"),
    LIVE_PLAYER_CHANGE_CHANNEL("livePlayerChangeChannel"),
    SKIP_FORWARD_CLICK("skipForwardClick"),
    SKIP_BACKWARD_CLICK("skipBackwardClick"),
    /**
     * These hyphenated names differ from the camelCase skip click events above, so each pair
     * reports as separate event names.
     */
    SKIP_FORWARD_10_SECONDS("skip-forward-10-seconds"),
    SKIP_BACKWARD_10_SECONDS("skip-backward-10-seconds"),
    SOFT_LOCK_IMPRESSION("softLockImpression"),
    SOFT_LOCK_LEAVE("softLockLeave"),
    SOFT_LOCK_STAY("softLeaveStay"),
    KIDS_VOD_TILE_CLICK("kidsVodTileClick"),
    KIDS_LIVE_RAIL_BROWSE("liveRailBrowse"),
    /**
     * These two emit camelCase names, while the next two emit hyphenated text identical to the
     * AnalyticsLabel watchlist labels, so each pair is a separate event name downstream.
     */
    ADD_TO_WATCHLIST("addToWatchlist"),
    REMOVE_FROM_WATCHLIST("removeFromWatchlist"),
    ADD_TO_WATCHLIST_NBCU("add-to-watchlist"),
    REMOVE_FROM_WATCHLIST_NBCU("remove-from-watchlist"),
    ADD_TO_CALENDAR_CLICK("addToCalendarClick"),
    ADD_TO_CALENDAR_SUCCESS("addToCalendarSuccess"),
    ADD_TO_CALENDAR_FAILED("addToCalendarFailed"),
    /**
     * These strings begin with capitals, unlike the lowercase-first camelCase around them, so
     * case-sensitive matching must use them exactly as written.
     */
    PIP_MODE_ON("PIPModeOn"),
    PIP_MODE_OFF("PIPModeOff"),
    RATE_APP_DIALOG_MAIN_LOAD("rateAppDialogMainLoad"),
    RATE_APP_DIALOG_MAIN_NO_DONT_ASK_AGAIN("rateAppDialogMainNoDontAskAgain"),
    RATE_APP_DIALOG_MAIN_YES("rateAppDialogMainYes"),
    RATE_APP_DIALOG_MAIN_NO("rateAppDialogMainNo"),
    RATE_APP_DIALOG_MAIN_YES_DONT_ASK_AGAIN("rateAppDialogMainYesDontAskAgain"),
    RATE_APP_DIALOG_FEEDBACK_LOAD("rateAppDialogFeedbackLoad"),
    RATE_APP_DIALOG_FEEDBACK_NO("rateAppDialogFeedbackNo"),
    RATE_APP_DIALOG_FEEDBACK_YES("rateAppDialogFeedbackYes"),
    RATE_APP_DIALOG_RATE_LOAD("rateAppDialogRateLoad"),
    RATE_APP_DIALOG_RATE_NO("rateAppDialogRateNo"),
    RATE_APP_DIALOG_RATE_YES("rateAppdialogRateYes"),
    /**
     * CLICK emits click, the same text as AnalyticsAction.CLICK, and CHANGE_CHANNEL is hyphenated,
     * unlike LIVE_PLAYER_CHANGE_CHANNEL.
     */
    CHANGE_CHANNEL("change-channel"),
    CLICK("click"),

    /*
     * Content leaving notifications analytics events
     */
    CONTENT_LEAVING_NOTIFICATION_VISIBLE("contentLeavingBannerVisible"),
    CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PDP("clickToDetailsFromContentLeavingBanner"),
    CONTENT_LEAVING_NOTIFICATION_DISMISS("contentLeavingBannerDismiss"),
    CONTENT_LEAVING_NOTIFICATION_CLICK_REMIND("contentLeavingBannerRemindMeLater"),
    CONTENT_LEAVING_NOTIFICATION_CLICK_NO_THANKS("contentLeavingBannerNoThanks"),
    CONTENT_LEAVING_NOTIFICATION_CLICK_TO_PLAY("clickToPlayFromContentLeavingBanner"),

    /*
     * My Tv Analytics events
     */
    MY_TV_CONTINUE_WATCHING_PLAY_CLICK("mytvContinueWatchingPlayClick"),
    MY_TV_CONTINUE_WATCHING_DETAILS_CLICK("mytvContinueWatchingDetailsClick"),
    /**
     * This constant emits the generic textLinkClick, so the event name alone does not identify
     * where the click came from.
     */
    MY_TV_DOWNLOADS_DETAILS_CLICK("textLinkClick"),

    SUBTITLE_ON("subtitle-on"),
    SUBTITLE_OFF("subtitle-off"),
    PASS_ENTITLEMENT_ERROR_DISPLAY("passEntitlementErrorDisplay"),
    PASS_ENTITLEMENT_ERROR_CLICK("passEntitlementErrorClick"),
    DOWNLOAD_LIMIT_LOAD("downloadLimitLoad"),
    DOWNLOAD_LIMIT_CLICK("downloadLimitClick"),
    DOWNLOAD_GENERIC_FAILURE("downloadGenericFailure"),
    DOWNLOAD_DELETE_TOGGLE_ON("downloadDeleteToggleOn"),
    DOWNLOAD_COMPLETE("downloadComplete"),
    DOWNLOAD_PLAYOUT_CONTINUE("firstDownloadPlayContinue"),
    DOWNLOAD_PLAYOUT_CANCEL("firstDownloadPlayCancel"),
    DOWNLOAD_START("downloadStart"),
    DOWNLOAD_PAUSE("downloadPause"),
    MY_DOWNLOADS_CLICK("myDownloadClick"),
    /**
     * The onboarding constants emit names that start with download, so they report under the
     * download family rather than an onboarding one.
     */
    ONBOARDING_LAUNCH("downloadLaunch"),
    ONBOARDING_OK_CLICK("downloadOnboardingOk"),
    LOAD_MY_DOWNLOADS_PAGE("loadMyDownloadsPage"),
    /**
     * This emits tileClicked, the same text as AnalyticsKey.KEY_TILE_CLICKED, and
     * MY_DOWNLOADS_PLAYBACK below emits the plain name play.
     */
    MY_DOWNLOADS_ASSET_CLICK("tileClicked"),
    DOWNLOAD_DELETE_CLICK("downloadDeleteClick"),
    DOWNLOAD_DELETE_ALL_CLICK("downloadDeleteAllClick"),
    DOWNLOAD_KIDS_DEEPLINK_CLICK("kidsdeeplinkclicked"),
    MY_DOWNLOADS_PLAYBACK("play"),
    DOWNLOAD_ENABLED("downloadToggleOn"),
    DOWNLOADS_CANCEL_LOAD("downloadCancelLoad"),
    DOWNLOADS_CANCEL_CLICK("downloadCancelClick"),
    DOWNLOADS_RESUME("downloadResume"),
    DOWNLOAD_STORAGE_ERROR_CLICK("storageLimitClick"),

    LINK_CLICK("linkClick"),
    RAIL_SCROLL_END("railScrollEnd"),

    /* Chromecast */
    CHROMECAST_SELECTED("chromecast-selected"),
    CHROMECAST_ENABLED("chromecast-enabled"),
    CHROMECAST_DISABLED("chromecast-disabled"),
    CAMPAIGN_LINK("campaignLink");

    /**
     * Set once for each constant by the constructor and never changed afterwards.
     */
    private final String eventName;

    AnalyticsEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Because it is final, no constant body can override it, and it returns the constructor's
     * string unchanged.
     */
    public final String getEventName() {
        return eventName;
    }
}
