/*
 * Maps each page constant to the page-name string that getPageName returns. Some constants share a
 * string: LOG_IN and LOGIN both give login, and SEARCH and SEARCH_PAGE both give search, so the
 * string alone cannot tell which constant produced it.
 */
package com.selnelix.domain.analytics;

public enum PageName {
    INITIAL("initial"),
    PLAYER("player"),
    MYACCOUNT("myaccount"),
    LOG_IN("login"),
    SEARCH("search"),
    PIN_ENTRY("pin-entry"),
    MY_TV("mytv"),
    GRID("grid"),
    WATCHLIVE_GRID("watchLiveGrid"),
    DETAILS("details"),
    APP_STARTUP("appstartup"),
    ABOUT("about"),
    ARTICLE("article"),
    HELP("help"),
    MORE_LIKE_THIS("more like this"),
    RECOMMENDED("recommended"),
    LISTING("listing"),
    NAVIGATION("navigation"),
    LOGIN("login"),
    SEARCH_PAGE("search"),
    HOME("home"),
    EMPTY(""),
    /**
     * PLAYER_HUD gives hud-player, a different string from PLAYER.
     */
    PLAYER_HUD("hud-player"),
    HIGHLIGHTS("highlights"),
    DOWNLOADS("downloads"),
    KIDS("kids"),
    POPUP("popup"),
    NOWTV("nowtv"),
    MOVIES("movies"),
    MY_DOWNLOADS("my downloads"),
    WATCH("watch")
    ;

    private final String pageName;

    PageName(String pageName) {
        this.pageName = pageName;
    }

    public final String getPageName() {
        return pageName;
    }
}
