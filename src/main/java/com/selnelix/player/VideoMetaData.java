/*
 * Describes the asset being played as an immutable AutoValue value. Instances compare by content
 * and are made through builder() or toBuilder(). Getters marked @Nullable may return null; every
 * other property must be set before build. toConvivaData maps the metadata onto a Conviva
 * analytics builder, choosing different sources for linear and non-linear playback.
 * AutoValue_VideoMetaData carries the Parcelable contract and must be kept in step with the
 * properties declared here.
 */
package com.selnelix.player;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.data.model.ColorPalette;
import com.selnelix.data.model.HDStreamFormatLinear;
import com.selnelix.data.model.HDStreamFormatVod;
import com.selnelix.data.model.StreamType;
import com.selnelix.player.ui.PlayerLayout;
import com.selnelix.util.StringUtils;
import com.sky.playerframework.player.addons.analytics.conviva.ConvivaAnalyticsData;
import com.sky.playerframework.player.coreplayer.api.player.PlayerType;

/**
 * This class provides general metadata about the asset being played, which can be used to describe
 * the asset to the user, or passed to analytics handlers etc.
 */
@AutoValue
public abstract class VideoMetaData implements Parcelable {

    /**
     * Starts a builder with defaults: zero duration, position, start time, episode and priority;
     * not live; REGULAR layout; and empty strings for description, asset name, content id,
     * category and session id. Player type, channel name, both stream formats and the CDN name get
     * no default, so build fails until they are set.
     */
    public static Builder builder() {
        return new $AutoValue_VideoMetaData.Builder()
                .setDurationMillis(0)
                .setEpisodeNumber(0)
                .setPositionMillis(0)
                .setLive(false)
                .setLayout(PlayerLayout.REGULAR)
                .setStartTimeMillis(0)
                .setDescription("")
                .setAssetName("")
                .setContentId("")
                .setCategory("")
                .setPriority(0)
                .setSessionId("");
    }

    @Nullable
    public abstract String getAssetId();
    @Nullable
    public abstract String getAssetName();
    /**
     * Required property; toConvivaData also uses it to choose between linear and non-linear
     * mapping.
     */
    public abstract PlayerType getPlayerType();

    public abstract PlayerLayout getLayout();
    @Nullable
    public abstract ColorPalette getColorPalette();
    @Nullable
    public abstract String getSubtitle();
    public abstract String getChannelName();
    @Nullable
    public abstract StreamType getStreamType();
    @Nullable
    public abstract String getSeriesName();
    @Nullable
    public abstract String getSeasonName();
    @Nullable
    public abstract String getProviderName();
    @Nullable
    public abstract String getProgrammeTitle();
    @Nullable
    public abstract String getDescription();
    @Nullable
    public abstract String getGenre();
    @Nullable
    public abstract String getRating();
    @Nullable
    public abstract String getImageUrl();
    @Nullable
    public abstract String getThumbnailUrl();
    @Nullable
    public abstract String getAnalyticsTag();
    @Nullable
    public abstract String getPageTitle();
    @Nullable
    public abstract String getCategory();
    public abstract long getDurationMillis();
    public abstract long getPositionMillis();
    public abstract long getStartTimeMillis();
    /**
     * End time is the only boxed number, so unlike the other times it can be left unset and then
     * reads as null.
     */
    @Nullable
    public abstract Long getEndTimeMillis();
    @Nullable
    public abstract String getContentId();
    @Nullable
    public abstract String getSessionId();
    public abstract int getEpisodeNumber();
    public abstract boolean isLive();
    /**
     * Both stream formats are required, whatever the player type.
     */
    public abstract HDStreamFormatVod getVodFormat();
    public abstract HDStreamFormatLinear getLinearFormat();
    public abstract String getCdnName();
    public abstract int getPriority();

    /**
     * Copies every property into a new builder, so a changed copy can be made without altering
     * this instance.
     */
    public abstract Builder toBuilder();

    /**
     * A LINEAR_OTT player counts as live and uses the asset name as content id and the provider
     * name as device type. Any other player type uses the asset id and the fixed device type VOD.
     * The channel name passes through StringUtils.formatChannelName first.
     */
    public ConvivaAnalyticsData toConvivaData(String assetType) {
        final boolean isLinear = getPlayerType() == PlayerType.LINEAR_OTT;
        final ConvivaAnalyticsData.Builder builder = ConvivaAnalyticsData.newBuilder()
                .setContentId(isLinear ? getAssetName() : getAssetId())
                .setLive(isLinear)
                .setViewerId(getProgrammeTitle())
                .setContentName(StringUtils.formatChannelName(getChannelName()))
                .setAssetType(assetType)
                .setDeviceType(isLinear ? getProviderName() : "VOD")
                .setStreamDuration((int) getPositionMillis());
        // Non-linear playback also fills three more Conviva fields from the series name,
        // description and genre; linear playback leaves them unset.
        if (!isLinear) {
            builder
                    .setStreamUrl(getSeriesName())
                    .setProgramTitle(getDescription())
                    .setChannelName(getGenre());
        }
        return builder.build();
    }

    /**
     * Each setter returns the builder so calls chain. A later call to the same setter overwrites
     * the earlier value, including the defaults from builder().
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setAssetId(String value);

        public abstract Builder setAssetName(String value);

        public abstract Builder setPlayerType(PlayerType value);

        public abstract Builder setLayout(PlayerLayout value);

        public abstract Builder setColorPalette(ColorPalette value);

        public abstract Builder setSubtitle(String value);

        public abstract Builder setChannelName(String value);

        public abstract Builder setStreamType(StreamType value);

        public abstract Builder setSeriesName(String value);

        public abstract Builder setSeasonName(String value);

        public abstract Builder setProviderName(String value);

        public abstract Builder setProgrammeTitle(String value);

        public abstract Builder setDescription(String value);

        public abstract Builder setGenre(String value);

        public abstract Builder setRating(String value);

        public abstract Builder setImageUrl(String value);

        public abstract Builder setThumbnailUrl(String value);

        public abstract Builder setAnalyticsTag(String value);

        public abstract Builder setPageTitle(String value);

        public abstract Builder setCategory(String value);

        public abstract Builder setDurationMillis(long value);

        public abstract Builder setPositionMillis(long value);

        public abstract Builder setStartTimeMillis(long value);

        public abstract Builder setEndTimeMillis(Long value);

        public abstract Builder setContentId(String value);

        public abstract Builder setSessionId(String value);

        public abstract Builder setEpisodeNumber(int value);

        public abstract Builder setLive(boolean value);

        public abstract Builder setVodFormat(HDStreamFormatVod value);

        public abstract Builder setLinearFormat(HDStreamFormatLinear value);

        public abstract Builder setCdnName(String value);

        public abstract Builder setPriority(int value);

        /**
         * Throws IllegalStateException when any required property was never set.
         */
        public abstract VideoMetaData build();
    }
}
