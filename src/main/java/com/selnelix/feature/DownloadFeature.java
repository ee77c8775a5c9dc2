/*
 * Answers whether a download sub-feature is on, caching each answer by name. isEnabledFor reads
 * the stored toggle JSON and returns false if the downloads toggle itself is off; otherwise it
 * looks the name up inside the downloads object. Constants delegate through isEnabled, and
 * clearCache empties the shared map.
 */
package com.selnelix.feature;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.sky.online.R;

import java.util.HashMap;
import java.util.Map;

public enum DownloadFeature implements FeatureToggle {

    FEATURE_DOWNLOADS_KIDS("kids"),
    FEATURE_DOWNLOADS_OTHER("other");

    /**
     * Separate from Feature's cache. It is filled only when the downloads object was read, so a
     * false caused by the parent toggle being off is never cached.
     */
    static Map<String, Boolean> cache;
    private String featureName;

    DownloadFeature(String featureName) {
        this.featureName = featureName;
    }

    public static synchronized boolean isEnabledFor(String featureName, Context context) {
        if (cache == null) {
            cache = new HashMap<>();
        }

        if (cache.containsKey(featureName)) {
            return cache.get(featureName);
        }

        String subToggles = null;

        try {
            String toggles = context
                    .getSharedPreferences(context.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                    .getString("featureToggles", null);

            if (!FeatureToggleParser.isEnabledInJson(toggles, Feature.FEATURE_DOWNLOADS.getName())) {
                return false;
            }

            // The downloads value is serialised back to JSON text so the parser can look the
            // sub-name up inside it.
            subToggles = new Gson()
                    .fromJson(toggles, JsonObject.class)
                    .get(Feature.FEATURE_DOWNLOADS.getName())
                    .toString();

        } catch (Exception e) {
            // Any failure leaves subToggles null, so the method returns false without caching it.
            timber.log.Timber.e(e);
        }

        boolean isEnabled = false;

        if (subToggles != null && !subToggles.isEmpty()) {
            isEnabled = FeatureToggleParser.isEnabledInJson(subToggles, featureName);
            cache.put(featureName, isEnabled);
        }

        return isEnabled;
    }

    @Override
    public boolean isEnabled(Context context) {
        return isEnabledFor(featureName, context);
    }

    public static synchronized void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }
}
