/*
 * Converts between menu key strings and tab indices in both directions, using one fixed pairing of
 * six keys with six indices. toTabIndex normalises its input before matching and reports an
 * unknown or null key as 100, while toTabKey reports an unmatched index as "". For each known key
 * the round trip gives back the normalised key: "Watch List" becomes 8, then "watchlist".
 */
package com.selnelix.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NavigationKeys {

    /**
     * Keys are stored lower-case with no spaces, the same form toTabIndex reduces its input to
     * before switching.
     */
    private static final String HOME = "home";
    private static final String SPORTS_FEATURED = "sportsfeatured";
    private static final String KIDS_HOME = "kidshome";
    private static final String TV_GUIDE = "tvguide";
    private static final String WATCH_LIVE = "watchlive";
    private static final String WATCH_LIST = "watchlist";

    /**
     * The indices are not contiguous (1, 3 and 4 have no key), so those and any other int,
     * including 100, map to "" in toTabKey.
     */
    private static final int LIVE_TAB = 0;
    private static final int SPORTS_TAB = 2;
    private static final int KIDS_TAB = 5;
    private static final int TV_GUIDE_TAB = 6;
    private static final int HOME_TAB = 7;
    private static final int WATCHLIST_TAB = 8;

    /**
     * Maps a menu key, ignoring case and spaces, to its tab index; 100 when the key is unknown.
     */
    public static int toTabIndex(@Nullable final String key) {
        if (key == null) {
            return 100;
        }
        // replaceAll removes only plain spaces, not tabs or other whitespace, so "TV Guide"
        // becomes "tvguide" and matches, while "tv_guide" does not. toLowerCase uses the default
        // locale.
        switch (key.toLowerCase().replaceAll(" ", "")) {
            case HOME:
                return HOME_TAB;
            case SPORTS_FEATURED:
                return SPORTS_TAB;
            case KIDS_HOME:
                return KIDS_TAB;
            case TV_GUIDE:
                return TV_GUIDE_TAB;
            case WATCH_LIVE:
                return LIVE_TAB;
            case WATCH_LIST:
                return WATCHLIST_TAB;
        }
        return 100;
    }

    @NonNull
    public static String toTabKey(final int index) {
        switch (index) {
            case SPORTS_TAB:
                return SPORTS_FEATURED;
            case KIDS_TAB:
                return KIDS_HOME;
            case LIVE_TAB:
                return WATCH_LIVE;
            case TV_GUIDE_TAB:
                return TV_GUIDE;
            case HOME_TAB:
                return HOME;
            case WATCHLIST_TAB:
                return WATCH_LIST;
            default:
                return "";
        }
    }
}
