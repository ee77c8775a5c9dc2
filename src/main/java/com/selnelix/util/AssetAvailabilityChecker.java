package com.selnelix.util;

import android.content.Context;

import com.selnelix.feature.FeatureToggle;

/**
 * Tells whether a feature is switched on for this app, from the feature toggles stored for it
 * (see Feature and DownloadFeature).
 */
public class AssetAvailabilityChecker {

    private final Context context;

    public AssetAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isFeatureEnabled(FeatureToggle feature) {
        return feature.isEnabled(context);
    }
}
