/*
 * Models one kids rail tile as an immutable AutoValue type that is also Parcelable and a
 * ChannelLogoAsset. The static from method copies a RailData into the generated builder field by
 * field, converting its colour palette and turning null episode and season numbers into 0, then
 * calls build. The concrete getters hold no data of their own: they forward to the abstract
 * properties under the other names callers read, and a few return a fixed 0 or null. Because the
 * generated builder needs every property except programmeId, from sets all thirty-two.
 */
package com.selnelix.data.model;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import com.bratevel.content.RailData;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.domain.linear.ChannelLogoAsset;
import com.selnelix.player.convert.ColorPaletteConverter;
import java.util.ArrayList;

import com.google.auto.value.AutoValue;

/**
 * AutoValue derives equals, hashCode and toString from the thirty-two abstract getters only. The
 * concrete forwarding getters below play no part, so adding one changes neither equality nor the
 * builder.
 */
@AutoValue
public abstract class KidsItem implements Parcelable, ChannelLogoAsset {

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

    /**
     * The programme on air, for a live channel's item; null for others.
     */
    @Nullable
    public abstract String getProgrammeId();

    /**
     * The tile's synopsis and its content type's value, which a kids download keeps.
     */
    public abstract String getSynopsis();

    /**
     * Holds the text value of the rail's type rather than the type object, because from reads
     * getValue() from it.
     */
    public abstract String getContentType();

    /*
     * Other names under which callers read the values above.
     */

    public String getCertificate() {
        return getCertification();
    }

    public String getChannelImageUrlAlt() {
        // Returns the light HD logo, so it always equals getHdLogoUrl; the item keeps no separate
        // alt image.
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

    /**
     * Both hasSubtitles and hasLinearSubtitles read the one subtitles flag, so the item cannot
     * report different VOD and linear subtitle availability.
     */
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

    /**
     * Returns progress unchanged, with no scaling: a rail progress of 40 reads back as 40.
     */
    public int getProgressPercentage() {
        return getProgress();
    }

    /*
     * The names the kids download metadata reads, each for the value a series item holds under it
     * (content id, season index, classification, year of release, title, series uuid, programme
     * uuid, season number, start of credits, price). A kids item holds no season index, year of
     * release, series uuid or price: 0 or null stands for each.
     */

    public String getSlug() {
        return getContentId();
    }

    public int getPosition() {
        // Fixed at 0 for every item, whatever the season number; that number goes out through
        // getSequence instead.
        return 0;
    }

    public String getRightsCode() {
        return getClassification();
    }

    public String getAvailabilityText() {
        return null;
    }

    public String getId() {
        // The download id is the title, not the content id, so two items with the same title give
        // the same id.
        return getTitle();
    }

    public String getReleaseDate() {
        return null;
    }

    public String getName() {
        // Null whenever the programme id is, because from copies the rail's programme uuid, which
        // may be null, so readers of getName must accept null.
        return getProgrammeId();
    }

    public int getSequence() {
        return getSeasonNumber();
    }

    public double getRatingScore() {
        return getStartOfCredits();
    }

    public double getPrice() {
        return 0;
    }

    /*
     * The channel logo variants, as ChannelLogoAsset hands them to the channel logo presenter. A
     * kids item holds no standard-definition dark logo, so the dark HD one stands for both.
     */

    @Override
    public String getLogoUrl() {
        return getChannelLogoUrl();
    }

    @Override
    public String getHdLogoUrl() {
        // The light HD logo serves getHdLogoUrl and getChannelImageUrlAlt alike, while getLogoUrl
        // gives the standard-definition light logo from getChannelLogoUrl.
        return getChannelLogoLightUrlHd();
    }

    @Override
    public String getDarkLogoUrl() {
        return getChannelLogoDarkUrlHd();
    }

    @Override
    public String getDarkHdLogoUrl() {
        return getChannelLogoDarkUrlHd();
    }

    /**
     * Builds the kids item of a rail tile, its palette converted for the player.
     */
    public static KidsItem from(final RailData rail, final ColorPaletteConverter colorPaletteConverter) {
        // Maps each RailData value to the field of like meaning, some under new names: the
        // background URL goes to imageUrl, the time info string to dateTime, the programme uuid to
        // programmeId, and the SD and HD template URLs to the logo fields. Null episode or season
        // numbers become 0, so a tile with no season builds with seasonNumber 0. Both logo height
        // percentages are fixed at 0 whatever the rail holds. rail.getType() must be non-null
        // because its value is read. The generated setters also reject null for every reference
        // property except programmeId.
        return builder()
                .setEndpoint(rail.getEndpoint())
                .setTitle(rail.getTitle())
                .setPlayerTitleForEpisode(rail.getPlayerTitle())
                .setSeriesName(rail.getSeriesName())
                .setImageUrl(rail.getBackgroundUrl())
                .setChannelLogoUrl(rail.getChannelSdLightTemplateUrl())
                .setChannelLogoLightUrlHd(rail.getChannelHdLightTemplateUrl())
                .setHasSubtitles(rail.getSubtitlesAvailable())
                .setChannelLogoDarkUrlHd(rail.getChannelHdDarkTemplateUrl())
                .setChannelLogoHeightPercentage(0)
                .setChannelLogoPdpHeightPercentage(0)
                .setContentId(rail.getContentId())
                .setColorPalette(colorPaletteConverter.convert(rail.getColorPalette()))
                .setCertification(rail.getCertificate())
                .setChannelName(rail.getChannelName())
                .setDateTime(rail.getTimeInfoString())
                .setStartOfCredits(rail.getStartOfCredits())
                .setStartTimeSeconds(rail.getStartTimeInSeconds())
                .setClassification(rail.getClassification())
                .setDurationSeconds(rail.getDurationInSeconds())
                .setEpisodeNumber(rail.getEpisodeNumber() == null ? 0 : rail.getEpisodeNumber())
                .setSeasonNumber(rail.getSeasonNumber() == null ? 0 : rail.getSeasonNumber())
                .setProgress(rail.getProgress())
                .setDownloadable(rail.getDownloadable())
                .setProviderVariantId(rail.getProviderVariantId())
                .setSectionNavigation(rail.getSectionNavigation())
                .setPrivacyRestrictions(rail.getPrivacyRestrictions())
                .setHdStreamFormatVod(rail.getHdStreamFormatVod())
                .setHdStreamFormatLinear(rail.getHdStreamFormatLinear())
                .setProgrammeId(rail.getProgrammeUuid())
                .setSynopsis(rail.getSynopsis())
                .setContentType(rail.getType().getValue())
                .build();
    }

    public static Builder builder() {
        // Starts with nothing preset, unlike DeepLinkData's builder, so build fails unless every
        // property except the Nullable programmeId has been set, primitives included.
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

        /**
         * Named after the downloadable property while the getter is isDownloadable. AutoValue
         * pairs them because it strips the get, is and set prefixes when every getter carries one.
         */
        public abstract Builder setDownloadable(boolean isDownloadable);

        public abstract Builder setProviderVariantId(String providerVariantId);

        public abstract Builder setSectionNavigation(String sectionNavigation);

        /**
         * The property is declared as ArrayList, so callers must pass that concrete type; a plain
         * List will not compile here.
         */
        public abstract Builder setPrivacyRestrictions(ArrayList<String> privacyRestrictions);

        public abstract Builder setHdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod);

        public abstract Builder setHdStreamFormatLinear(HDStreamFormatLinear hdStreamFormatLinear);

        /**
         * The only setter that accepts null, matching the Nullable getter.
         */
        public abstract Builder setProgrammeId(@Nullable String programmeId);

        public abstract Builder setSynopsis(String synopsis);

        public abstract Builder setContentType(String contentType);

        public abstract KidsItem build();
    }
}
