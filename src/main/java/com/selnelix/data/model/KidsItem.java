package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import java.util.ArrayList;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class KidsItem {

    public abstract String getEndpoint();

    public abstract String getTitle();

    public abstract String getPlayerTitleForEpisode();

    public abstract String getSeriesName();

    public abstract String getImageUrl();

    public abstract String getChannelLogoUrl();

    public abstract String getChannelLogoLightUrlHd();

    public abstract boolean getHasSubtitles();

    public abstract String getChannelLogoDarkUrlHd();

    public abstract double getChannelLogoHeightPercentage();

    public abstract double getChannelLogoPdpHeightPercentage();

    public abstract String getContentId();

    public abstract ColorPalette getColorPalette();

    public abstract String getCertification();

    public abstract String getChannelName();

    public abstract String getDateTime();

    public abstract double getStartOfCredits();

    public abstract double getStartTimeSeconds();

    public abstract String getClassification();

    public abstract double getDurationSeconds();

    public abstract int getEpisodeNumber();

    public abstract int getSeasonNumber();

    public abstract int getProgress();

    public abstract boolean isDownloadable();

    public abstract String getProviderVariantId();

    public abstract String getSectionNavigation();

    public abstract ArrayList<String> getPrivacyRestrictions();

    public abstract HDStreamFormatVod getHdStreamFormatVod();

    public abstract HDStreamFormatLinear getHdStreamFormatLinear();

    /*
     * Other names under which callers read the values above.
     */

    public String getCertificate() {
        return getCertification();
    }

    public String getChannelImageUrlAlt() {
        return getChannelLogoLightUrlHd();
    }

    public double getDurationInSeconds() {
        return getDurationSeconds();
    }

    public double getStartTimeInSeconds() {
        return getStartTimeSeconds();
    }

    public HDStreamFormatVod getHdStreamFormat() {
        return getHdStreamFormatVod();
    }

    public HDStreamFormatLinear getLinearHdStreamFormat() {
        return getHdStreamFormatLinear();
    }

    public String getPlayerTitle() {
        return getPlayerTitleForEpisode();
    }

    public boolean hasSubtitles() {
        return getHasSubtitles();
    }

    public boolean hasLinearSubtitles() {
        return getHasSubtitles();
    }

    public String getBackgroundUrl() {
        return getImageUrl();
    }

    public String getChannelLogo() {
        return getChannelLogoUrl();
    }

    public int getProgressPercentage() {
        return getProgress();
    }

    public static Builder builder() {
        return new $AutoValue_KidsItem.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setEndpoint(String endpoint);

        public abstract Builder setTitle(String title);

        public abstract Builder setPlayerTitleForEpisode(String playerTitleForEpisode);

        public abstract Builder setSeriesName(String seriesName);

        public abstract Builder setImageUrl(String imageUrl);

        public abstract Builder setChannelLogoUrl(String channelLogoUrl);

        public abstract Builder setChannelLogoLightUrlHd(String channelLogoLightUrlHd);

        public abstract Builder setHasSubtitles(boolean hasSubtitles);

        public abstract Builder setChannelLogoDarkUrlHd(String channelLogoDarkUrlHd);

        public abstract Builder setChannelLogoHeightPercentage(double channelLogoHeightPercentage);

        public abstract Builder setChannelLogoPdpHeightPercentage(double channelLogoPdpHeightPercentage);

        public abstract Builder setContentId(String contentId);

        public abstract Builder setColorPalette(ColorPalette colorPalette);

        public abstract Builder setCertification(String certification);

        public abstract Builder setChannelName(String channelName);

        public abstract Builder setDateTime(String dateTime);

        public abstract Builder setStartOfCredits(double startOfCredits);

        public abstract Builder setStartTimeSeconds(double startTimeSeconds);

        public abstract Builder setClassification(String classification);

        public abstract Builder setDurationSeconds(double durationSeconds);

        public abstract Builder setEpisodeNumber(int episodeNumber);

        public abstract Builder setSeasonNumber(int seasonNumber);

        public abstract Builder setProgress(int progress);

        public abstract Builder setDownloadable(boolean isDownloadable);

        public abstract Builder setProviderVariantId(String providerVariantId);

        public abstract Builder setSectionNavigation(String sectionNavigation);

        public abstract Builder setPrivacyRestrictions(ArrayList<String> privacyRestrictions);

        public abstract Builder setHdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod);

        public abstract Builder setHdStreamFormatLinear(HDStreamFormatLinear hdStreamFormatLinear);

        public abstract KidsItem build();
    }
}
