/*
 * Each public method reads the stylesheet from the config bridge and follows a fixed path of keys
 * to one setting. The first level goes through ReadableMapConverter.getMap, which turns a missing
 * level into an empty map. Later levels call ReadableMap directly, so a missing one yields null or
 * an exception, which the surrounding catch swallows, leaving the method's own default.
 * getAgeRatingBadgeColor instead checks keys with hasKey and has no catch.
 */
package com.selnelix.util;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.services.ReactModules;

/**
 * Reads layout flags from the stylesheet in the app's config. Each flag falls back to its own default
 * when config is not loaded or any step of the lookup fails.
 */
public class StylesheetReader {

    public static boolean shouldShowAddToCalendar(final String classification) {
        boolean shouldShow = false;
        ReadableMap stylesheet = getStylesheet();
        if (stylesheet != null) {
            try {
                // Example: if "classifications" is missing, the converter returns an empty map
                // whose getMap gives null, calling getBoolean on it throws NullPointerException,
                // and the catch leaves false.
                shouldShow = ReadableMapConverter.getMap(stylesheet, "classifications")
                                                  .getMap(classification)
                                                  .getBoolean("shouldShowAddToCalendar");
            } catch (Exception e) {
                // eat it
            }
        }
        return shouldShow;
    }

    public static boolean isWatchLiveGridPortrait(String sectionTag) {
        boolean isWatchLiveGridPortrait = false;
        ReadableMap stylesheet = getStylesheet();
        if (getStylesheet() != null) {
            try {
                // The layout value is compared ignoring case, so "Portrait" and "portrait" both
                // give true; a missing section tag leaves false.
                isWatchLiveGridPortrait = ReadableMapConverter.getMap(stylesheet, "sectionNavigations")
                                                              .getMap(sectionTag)
                                                              .getString("watchLiveGridLayout")
                                                              .equalsIgnoreCase("portrait");
            } catch (Exception e) {
                // eat it
            }
        }
        return isWatchLiveGridPortrait;
    }

    public static boolean isPdpRecommendationNotPortrait(String classification) {
        // Default is true, so a missing stylesheet or classification counts as not portrait.
        boolean isPdpRecommendationNotPortrait = true;
        ReadableMap stylesheet = getStylesheet();
        if (getStylesheet() != null) {
            try {
                isPdpRecommendationNotPortrait =
                        !ReadableMapConverter.getMap(stylesheet, "classifications")
                                             .getMap(classification)
                                             .getString("pdpRecommendationLayout")
                                             .equalsIgnoreCase("portrait");
            } catch (Exception e) {
                // eat it
            }
        }
        return isPdpRecommendationNotPortrait;
    }

    /**
     * Returns null until the config reports loaded. A stylesheet entry that is not a ReadableMap
     * throws ClassCastException here, outside the callers' try blocks.
     */
    private static ReadableMap getStylesheet() {
        ReadableMap stylesheet = null;
        if (ReactModules.getBridge().isLoaded()) {
            stylesheet = (ReadableMap) ReactModules.getBridge().getValue("stylesheet");
        }
        return stylesheet;
    }

    public static boolean isPdpRecommendationPortrait(final String classification) {
        boolean isPdpRecommendationPortrait = false;
        ReadableMap stylesheet = getStylesheet();
        if (stylesheet != null) {
            try {
                // This comparison is exact and case-sensitive, unlike the one in
                // isPdpRecommendationNotPortrait, so "Portrait" gives false here.
                isPdpRecommendationPortrait = ReadableMapConverter.getMap(stylesheet, "classifications")
                                                                  .getMap(classification)
                                                                  .getString("pdpRecommendationLayout")
                                                                  .equals("portrait");
            } catch (Exception e) {
                // eat it
            }
        }
        return isPdpRecommendationPortrait;
    }

    public static boolean isPdpPosterPortrait(final String classification) {
        // Default is true: without a readable setting the poster counts as portrait, and only a
        // present value other than "portrait" makes it false.
        boolean isPdpPosterPortrait = true;
        ReadableMap stylesheet = getStylesheet();
        if (stylesheet != null) {
            try {
                isPdpPosterPortrait = ReadableMapConverter.getMap(stylesheet, "classifications")
                                                          .getMap(classification)
                                                          .getString("pdpPosterImageOrientation")
                                                          .equals("portrait");
            } catch (Exception e) {
                // eat it
            }
        }
        return isPdpPosterPortrait;
    }

    public static String getAgeRatingBadgeColor(final String colorKey) {
        String color = null;
        ReadableMap ageRatingBadgeColors = getAgeRatingBadgeColors();
        // Returns null when config isn't loaded, the colours map is absent, or colorKey is not in
        // it; none of these lookups is wrapped in a try.
        if (ageRatingBadgeColors != null && ageRatingBadgeColors.hasKey(colorKey)) {
            color = ageRatingBadgeColors.getString(colorKey);
        }
        return color;
    }

    private static ReadableMap getAgeRatingBadgeColors() {
        ReadableMap stylesheet = getStylesheet();
        ReadableMap ageRatingsBadgeColors = null;
        // hasKey guards the lookup, so a stylesheet without "ageRatingBadgeColors" yields null
        // without calling getMap.
        if (stylesheet != null && stylesheet.hasKey("ageRatingBadgeColors")) {
            ageRatingsBadgeColors = stylesheet.getMap("ageRatingBadgeColors");
        }
        return ageRatingsBadgeColors;
    }

    public static boolean isHudsFadeOutEnabled() {
        // Defaults to true; reads player, then animation, then hudsFadeOut, and any missing level
        // keeps fades enabled.
        boolean isHudsFadeOutEnabled = true;
        ReadableMap stylesheet = getStylesheet();
        if (stylesheet != null) {
            try {
                isHudsFadeOutEnabled = ReadableMapConverter.getMap(stylesheet, "player")
                                                           .getMap("animation")
                                                           .getBoolean("hudsFadeOut");
            } catch (Exception e) {
                // eat it
            }
        }
        return isHudsFadeOutEnabled;
    }
}
