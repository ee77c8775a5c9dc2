/*
 * Builds an AdSmartConfig from the "adSmartConfig" map on the React side, then sets the live and
 * VOD ad flags from feature toggles. buildConfig gets the map and both flags through
 * AdSmartFeatures. parseConfig copies the present keys onto a default builder, and the flags are
 * set last, just before build. The package-private constructor takes any AdSmartFeatures in place
 * of the one built from a Context.
 */
package com.selnelix.adsmart;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.services.ReactModules;
import com.selnelix.feature.Feature;
import com.selnelix.player.config.ads.AdSmartConfig;
import com.selnelix.react.ConfigProvider;

public class AdSmartConfigProvider {
    private AdSmartFeatures features;

    public AdSmartConfigProvider(final Context context) {
        this(new AdSmartFeatures(context));
    }

    AdSmartConfigProvider(final AdSmartFeatures features) {
        this.features = features;
    }

    public AdSmartConfig buildConfig() {
        // The cast expects a ReadableMap or null. A stored value of any other type throws
        // ClassCastException here.
        final ReadableMap config = (ReadableMap) features.getReactConfig().getValue("adSmartConfig");
        final boolean liveEnabled = features.isLiveEnabled();
        final boolean vodEnabled = features.isVodEnabled();

        // The flags are set after parsing, so they take effect even when the map is absent and the
        // defaults are used.
        return parseConfig(config)
                .setLinearAdsEnabled(liveEnabled)
                .setVodAdsEnabled(vodEnabled)
                .build();
    }

    private static AdSmartConfig.Builder parseConfig(final ReadableMap config) {
        final AdSmartConfig.Builder builder = AdSmartConfig.defaultBuilder();

        // With no map, the builder goes back exactly as defaultBuilder made it.
        if (config == null) {
            return builder;
        }

        // Each key is copied only when present, and an absent key keeps its default. For example,
        // a map holding only VodCSID changes just the VOD CSID.
        if (config.hasKey("LinearCSID")) {
            builder.setCsidLinear(config.getString("LinearCSID"));
        }
        if (config.hasKey("VodCSID")) {
            builder.setCsidVod(config.getString("VodCSID"));
        }
        if (config.hasKey("LinearNetworkID")) {
            builder.setLinearNetworkId(config.getString("LinearNetworkID"));
        }
        if (config.hasKey("VodNetworkID")) {
            builder.setVodNetworkId(config.getString("VodNetworkID"));
        }
        if (config.hasKey("VelnoDexHost")) {
            builder.setVelnoDexHost(config.getString("VelnoDexHost"));
        }
        if (config.hasKey("VelnoDexFeatures")) {
            builder.setVelnoDexFeatures(config.getString("VelnoDexFeatures"));
        }
        if (config.hasKey("VelnoDexAccountID")) {
            builder.setVelnoDexAccountId(config.getString("VelnoDexAccountID"));
        }

        return builder;
    }

    static class AdSmartFeatures {
        private Context context;

        AdSmartFeatures(final Context context) {
            this.context = context;
        }

        boolean isLiveEnabled() {
            return Feature.FEATURE_PLAYER_ADSMART_LIVE.isEnabled(context);
        }

        boolean isVodEnabled() {
            return Feature.FEATURE_PLAYER_ADSMART_VOD.isEnabled(context);
        }

        public ConfigProvider getReactConfig() {
            return ReactModules.getBridge();
        }
    }
}
