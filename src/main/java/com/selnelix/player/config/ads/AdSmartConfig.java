package com.selnelix.player.config.ads;

import android.os.Parcelable;

/**
 * Configuration for AdSmart velnodex
 */
public abstract class AdSmartConfig implements Parcelable {


    /**
     * @return linear site section id
     */
    public abstract String getCsidLinear();

    /**
     * @return VOD site section id
     */
    public abstract String getCsidVod();

    /**
     * @return linear network id
     */
    public abstract String getLinearNetworkId();

    /**
     * @return vod network id
     */
    public abstract String getVodNetworkId();

    /**
     * @return velnodex host
     */
    public abstract String getVelnoDexHost();

    /**
     * @return velnodex account id
     */
    public abstract String getVelnoDexAccountId();

    /**
     * @return velnodex features id
     */
    public abstract String getVelnoDexFeatures();

    /**
     * @return are linear ads enabled
     */
    public abstract boolean isLinearAdsEnabled();

    /**
     * @return are Vod ads enabled
     */
    public abstract boolean isVodAdsEnabled();

    /**
     * Sets all nine properties, so build() never reports a missing one. Linear and VOD ads both
     * start disabled. Callers override the values they need before building.
     */
    public static Builder defaultBuilder() {
        return new AutoValue_AdSmartConfig.AutoValueBuilder()
                .setCsidLinear("sitesection:acmelinear:android:devices")
                .setCsidVod("sitesection:Acme:Android")
                .setLinearNetworkId("AD_NETWORK_ID")
                .setVodNetworkId("AD_NETWORK_ID")
                .setVelnoDexHost("csm-vodtest.acme.example")
                .setVelnoDexAccountId("VELNODEX_ACCOUNT_ID")
                .setLinearAdsEnabled(false)
                .setVodAdsEnabled(false)
                .setVelnoDexFeatures("");
    }

    /**
     * Every setter returns this builder for chaining. The seven string setters reject null with
     * NullPointerException.
     */
    public abstract static class Builder {

        /**
         * Sets linear site section id
         */
        public abstract Builder setCsidLinear(String csidLinear);

        /**
         * Sets VOD site section id
         */
        public abstract Builder setCsidVod(String csidVod);

        /**
         * Sets linear network id
         */
        public abstract Builder setLinearNetworkId(String networkId);

        /**
         * Sets vod network id
         */
        public abstract Builder setVodNetworkId(String networkId);

        /**
         * Sets velnodex host
         */
        public abstract Builder setVelnoDexHost(String host);

        /**
         * Sets velnodex account id
         */
        public abstract Builder setVelnoDexAccountId(String id);

        /**
         * Sets velnodex features
         */
        public abstract Builder setVelnoDexFeatures(String features);

        /**
         * Must be called before build() even to set false. An unset flag counts as missing.
         */
        public abstract Builder setLinearAdsEnabled(boolean enable);

        public abstract Builder setVodAdsEnabled(boolean enable);

        /**
         * Throws IllegalStateException naming every property that was never set.
         */
        public abstract AdSmartConfig build();

    }

    /**
     * Source of a fully built config.
     */
    public interface ConfigFactory {
        AdSmartConfig create();
    }
}
