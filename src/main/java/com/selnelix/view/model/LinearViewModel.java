package com.selnelix.view.model;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.domain.linear.ChannelLogoAsset;
import com.selnelix.player.convert.ColorPaletteConverter;
import com.bratevel.content.RailData;

/**
 * Immutable linear channel item that also serves as its own ChannelLogoAsset.
 */
@AutoValue
public abstract class LinearViewModel implements Parcelable, ChannelLogoAsset {

    public abstract String getTitle();

    public abstract String getGenre();

    public abstract String getSeasonLabel();

    public abstract String getEpisodeLabel();

    public abstract String getStartTime();

    public abstract String getEndTime();

    @Nullable
    public abstract ColorPalette getPalette();

    @Nullable
    public abstract HDStreamFormatLinear getStreamFormat();

    public abstract String getId();

    public abstract boolean isLive();

    public abstract double getProgressEnd();

    public abstract boolean isDownloadable();

    public abstract String getDuration();

    public abstract double getProgressStart();

    public abstract boolean isFree();

    public abstract LinearViewModelBuilder getWatchState();

    public abstract String getChannelName();

    public abstract String getDescription();

    public abstract String getImageUrl();

    public abstract String getLogoUrl3();

    public abstract String getAvailability();

    public abstract String getSubtitle();

    public abstract String getBadge();

    public abstract String getRating();

    public abstract String getFallbackTitle();

    public abstract int getPosition();

    public abstract String getSportsLabel();

    @Nullable
    public abstract String getEpisodeTitle();

    @Nullable
    public abstract String getChannelId();

    @Override
    public String getLogoUrl() {
        return getFallbackTitle();
    }

    @Override
    public String getDarkLogoUrl() {
        return getSubtitle();
    }

    /**
     * Uses the HD stream format's logo when one is present; with no stream format it falls back to
     * getLogoUrl().
     */
    @Override
    public String getHdLogoUrl() {
        if(getStreamFormat() != null) {
            return getStreamFormat().getChannelImageUrlAlt();
        }
        return getLogoUrl();
    }

    @Override
    public String getDarkHdLogoUrl() {
        if(getStreamFormat() != null) {
            return getStreamFormat().getChannelImageUrl();
        }
        return getDarkLogoUrl();
    }

    @NonNull
    public static LinearViewModelBuilder builder() {
        return new $AutoValue_LinearViewModel.Builder()
                .setChannelName("")
                .setRating("")
                .setTitle("")
                .setPosition(0)
                .setFree(false)
                .setLive(false)
                .setDownloadable(false);
    }

    public static LinearViewModel fromContent(RailData railData, boolean isDownloadable, ColorPaletteConverter colorPaletteConverter) {
        // The palette is converted before the builder chain, so a converter failure stops the
        // method before any building.
        ColorPalette colorPalette = colorPaletteConverter.convertColorPalette(railData.getColorPalette());
        return builder()
                .setId(railData.getTitle())
                .setImageUrl(railData.getBackgroundUrl())
                .setTitle(railData.getChannelName())
                .setChannelName(railData.getServiceKey())
                .setDescription(railData.getChannelDarkTemplateUrlCurrent())
                .setSubtitle(railData.getChannelLightTemplateUrlCurrent())
                .setLogoUrl3(railData.getListAvailability())
                .setFallbackTitle(railData.getCertificate())
                .setFree(railData.getSubtitlesAvailable())
                .setEpisodeLabel(railData.getSynopsisLong())
                .setProgressStart(railData.getProgress())
                .setSeasonLabel(railData.getSeasonEpisodeLabel(false))
                .setLive(railData.isNow())
                .setGenre(railData.getProgrammeUuid())
                .setProgressEnd(railData.getDurationInSeconds())
                .setAvailability(railData.getSynopsisAvailability())
                .setStartTime(railData.getClassification())
                .setDuration(railData.getStartTimeString())
                .setBadge(railData.getEndTimeString())
                .setSportsLabel(railData.getDayLabel())
                .setPalette(colorPalette)
                .setEndTime(railData.getSportsAddToCalendarUrl())
                .setDownloadable(isDownloadable)
                .setStreamFormat(railData.getHdStreamFormatLinear())
                .build();
    }

    @AutoValue.Builder
    public abstract static class LinearViewModelBuilder {

        public abstract LinearViewModelBuilder setId(String id);

        public abstract LinearViewModelBuilder setTitle(String title);

        public abstract LinearViewModelBuilder setEpisodeLabel(String episodeLabel);

        public abstract LinearViewModelBuilder setSeasonLabel(String seasonLabel);

        public abstract LinearViewModelBuilder setLive(boolean isLive);

        public abstract LinearViewModelBuilder setDuration(String duration);

        public abstract LinearViewModelBuilder setProgressStart(double progressStart);

        public abstract LinearViewModelBuilder setProgressEnd(double progressEnd);

        public abstract LinearViewModelBuilder setStartTime(String dateTime);

        public abstract LinearViewModelBuilder setEndTime(String dateTime);

        public abstract LinearViewModelBuilder setImageUrl(String imageUrl);

        public abstract LinearViewModelBuilder setFree(boolean isFree);

        public abstract LinearViewModelBuilder setDownloadable(boolean isDownloadable);

        public abstract LinearViewModelBuilder setDescription(String description);

        public abstract LinearViewModelBuilder setLogoUrl3(String logoUrl);

        public abstract LinearViewModelBuilder setAvailability(String availability);

        public abstract LinearViewModelBuilder setSubtitle(String subtitle);

        public abstract LinearViewModelBuilder setBadge(String badge);

        public abstract LinearViewModelBuilder setRating(String rating);

        public abstract LinearViewModelBuilder setFallbackTitle(String fallbackTitle);

        public abstract LinearViewModelBuilder setChannelName(String channelName);

        public abstract LinearViewModelBuilder setGenre(String genre);

        public abstract LinearViewModelBuilder setSportsLabel(String sportsLabel);

        public abstract LinearViewModelBuilder setPosition(int position);

        public abstract LinearViewModelBuilder setPalette(ColorPalette palette);

        public abstract LinearViewModelBuilder setStreamFormat(HDStreamFormatLinear streamFormat);

        public abstract LinearViewModelBuilder setEpisodeTitle(String episodeTitle);

        public abstract LinearViewModelBuilder setChannelId(String channelId);

        public abstract LinearViewModel build();
    }
}
