package com.selnelix.util;

/**
 * The collections of the My TV screen, each under the route name that the React screen opens it by
 * (its "initialRoute").
 */
public enum MyTvCollection {
    WATCHLIST("watchlist"),
    RECENTLY_WATCHED("recentlyWatched"),
    CONTINUE_WATCHING("continueWatching"),
    DOWNLOADS("downloads");

    private final String value;

    MyTvCollection(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
