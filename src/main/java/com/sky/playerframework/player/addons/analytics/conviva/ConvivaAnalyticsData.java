/*
 * Immutable AutoValue record of stream, content and viewer attributes, created through the
 * generated builder that newBuilder returns with defaults already applied; it implements
 * Parcelable so it can be carried in a Bundle or Intent.
 */
package com.sky.playerframework.player.addons.analytics.conviva;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.HashMap;

@AutoValue
public abstract class ConvivaAnalyticsData implements Parcelable {

    /**
     * isLive and getContentId are neither nullable nor defaulted, so the generated build() fails
     * with IllegalStateException when setLive or setContentId was not called.
     */
    public abstract boolean isLive();
    public abstract String getContentId();
    @Nullable public abstract String getStreamUrl();
    @Nullable public abstract String getDeviceType();
    @Nullable public abstract String getViewerId();
    @Nullable public abstract String getProgramTitle();
    @Nullable public abstract String getChannelName();
    @Nullable public abstract String getContentName();
    @Nullable public abstract String getAssetType();
    @Nullable public abstract String getAdvertId();
    @Nullable public abstract String getSessionId();
    /**
     * -1 is the value newBuilder presets, so it stands for a duration that was never set.
     */
    public abstract int getStreamDuration();
    /**
     * Never null for instances made through newBuilder, which starts it as an empty map; the
     * abstract Builder declares no setter for it, so callers holding a Builder cannot replace the
     * map.
     */
    public abstract HashMap<String, String> getCustomTags();

    /**
     * Presets customTags and streamDuration on the concrete generated builder before handing it
     * out, so callers only set what they know.
     */
    public static Builder newBuilder() {
        return new $AutoValue_ConvivaAnalyticsData.Builder()
                .setCustomTags(new HashMap<String, String>())
                .setStreamDuration(-1);
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder setLive(boolean value);
        public abstract Builder setDeviceType(String value);
        public abstract Builder setViewerId(String value);
        public abstract Builder setProgramTitle(String value);
        public abstract Builder setChannelName(String value);
        public abstract Builder setAssetType(String value);
        public abstract Builder setContentId(String value);
        public abstract Builder setContentName(String value);
        public abstract Builder setStreamDuration(int value);
        public abstract Builder setStreamUrl(String value);
        public abstract ConvivaAnalyticsData build();
    }
}
