/*
 * Lists named feature toggles, each keyed by a path into the toggle JSON stored in shared
 * preferences under "featureToggles". isEnabledFor resolves the path through FeatureToggleParser
 * and memoises the answer in one static map shared by all constants. isEnabled always passes the
 * application context. A dotted name such as "rnHomepage.rnHomepagePhone" addresses a key inside a
 * nested object, and clearCache makes the next call read preferences again.
 */
package com.selnelix.feature;

import android.content.Context;
import android.text.TextUtils;

import de.sky.online.R;

import java.util.HashMap;
import java.util.Map;

public enum Feature implements FeatureToggle {

    FEATURE_SUBTITLES_VOD("subtitles.VOD"),
    FEATURE_SUBTITLES_LINEAR("subtitles.Linear"),
    FEATURE_CHROMECAST("chromecast"),
    FEATURE_KIDS_EXPERIENCE("kidsExperience"),
    FEATURE_KIDS("kids"),
    FEATURE_NEXT_AVAILABLE_EPISODE("nextEpisode"),
    FEATURE_CALENDAR("addToCalendar"),
    FEATURE_PLAYER_NBA("playerChannelChanger"),
    FEATURE_SEARCH("search"),
    FEATURE_CONTENT_LEAVING_SOON("leavingContentNotification"),
    FEATURE_ARRIVING_CONTENT_NOTIFICATION("arrivingContentNotification"),
    FEATURE_PUSH_NOTIFICATION("pushNotification"),
    FEATURE_REDUCED_QUALITY_STREAMING("reducedQualityStreaming"),
    FEATURE_CONTINUE_WATCHING("continueWatching"),
    FEATURE_DOWNLOADS("downloads"),
    FEATURE_AGE_RATING_BADGE("ageRatingBadge"),
    FEATURE_STREAM_AVAILABILITY_BADGE("streamAvailabilityBadges"),
    FEATURE_PLAYER_ADSMART_LIVE("adSmart"),
    FEATURE_PLAYER_ADSMART_VOD("adSmartVod"),
    FEATURE_PLAY_HD_ON_CHROMECAST("playHDOnChromecast"),
    FEATURE_APPTIMIZE("apptimize"),
    FEATURE_KIDS_AUTOPLAY_OPT_OUT("kidsautoplayoptout"),
    FEATURE_LINEAR_PIN_PROMPT("linearPinPrompt"),
    FEATURE_CHUCK("chuck"),
    FEATURE_PLAYER_LANGUAGE_SELECTOR("playerLanguageSelector"),
    FEATURE_CHROMECAST_LANGUAGE_SELECTOR_VOD("chromecastLanguageSelectorVod"),
    FEATURE_CHROMECAST_LANGUAGE_SELECTOR_LIVE("chromecastLanguageSelectorLive"),
    FEATURE_AGE_RATING_BADGE_COLORS("ageRatingBadgeColors"),
    FEATURE_PICTURE_IN_PICTURE("pictureInPicture"),
    FEATURE_MENU_OPENED_ON_START("menuOpenedOnStart"),
    FEATURE_TV_GUIDE("tvGuide"),
    FEATURE_BRANDING_BADGE("brandingBadge"),
    FEATURE_LIGHTSTREAMER("lightstreamer"),
    FEATURE_MY_TV("myTV"),
    FEATURE_AUTOPLAY_VIEW("autoplayView"),
    FEATURE_RN_PHONE_HOMEPAGE("rnHomepage.rnHomepagePhone"),
    FEATURE_RN_TABLET_HOMEPAGE("rnHomepage.rnHomepageTablet"),
    FEATURE_CHROMECAST_ONBOARDING("chromecastOnboarding"),
    FEATURE_GRAPH_QL("graphQL"),
    FEATURE_PLAYER_DOUBLE_TAP_FULLSCREEN_TOAST("showDoubleTapToFullscreenToast"),
    FEATURE_RN_PHONE_MY_TV("rnMyTV.rnMyTVPhone"),
    FEATURE_RN_TABLET_MY_TV("rnMyTV.rnMyTVTablet"),
    FEATURE_PRIVACY_OPTIONS("privacyOptions");

    /**
     * Null until the first lookup and keyed by the path string. Both static methods are
     * synchronized, so they never touch it at the same time.
     */
    static Map<String, Boolean> cache;
    private final String featureName;

    Feature(String name) {
        this.featureName = name;
    }

    public static synchronized boolean isEnabledFor(String feature, Context context) {

        if (cache == null) {
            cache = new HashMap<>();
        }

        // A cached true or false is returned without reading preferences again.
        if (cache.containsKey(feature)) {
            return cache.get(feature);
        }

        boolean result = false;

        try {
            String featureFlags = context
                .getSharedPreferences(
                    context.getString(R.string.shared_preference_key),
                    Context.MODE_PRIVATE
                ).getString("featureToggles", null);

            // If toggles are missing or empty, the result is false and is not cached, so later
            // calls read preferences again once toggles are stored.
            if (!TextUtils.isEmpty(featureFlags)) {
                // An object value counts as enabled if it holds any true boolean. For example, in
                // {"downloads":{"kids":true}}, "downloads" resolves to true.
                result = FeatureToggleParser.isEnabledInJson(featureFlags, feature);

                //store the result in cache
                cache.put(feature, result);
            }
        } catch (Exception ex) {
            // Parsing or preference failures return false without caching, so the next call tries
            // again.
            timber.log.Timber.e(ex);
        }

        return result;
    }

    @Override
    public boolean isEnabled(Context context) {
        return isEnabledFor(featureName, context.getApplicationContext());
    }

    public String getName() {
        return featureName;
    }

    /**
     * Without this, cached answers are returned unchanged even after the stored toggles are
     * replaced.
     */
    public static synchronized void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
