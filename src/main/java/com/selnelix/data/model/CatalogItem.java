/*
 * Describes one catalogue entry as an @AutoValue value with sixty-two abstract getters, created
 * through the nested Builder. builder() returns a Builder with presets for every primitive
 * property and for some text, type and palette properties, and callers fill in the rest before
 * build(). Below the properties sit plain methods that answer under other names by returning one
 * of them, so several getters share one stored value. isNow on the Builder sets two properties
 * together.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.domain.convert.ContentType;
import java.util.ArrayList;
import java.util.List;

import com.google.auto.value.AutoValue;

/**
 * Equality and hashing come from the abstract getters only. The concrete methods further down are
 * not properties: they have no setters and add nothing to equals, hashCode or toString.
 */
@AutoValue
public abstract class CatalogItem {

    public abstract String getTitle();

    public abstract String getDuration();

    public abstract List<Recommendation> getRecommendations();

    public abstract String getContentId();

    public abstract String getDirectors();

    public abstract String getCast();

    public abstract String getGenres();

    public abstract String getSubText();

    public abstract String getChannelName();

    public abstract ContentType getType();

    /**
     * The numeric rating is a float that starts at 0 in builder(). The two percentage values are
     * separate strings and are not derived from it here.
     */
    public abstract float getRating();

    public abstract String getRatingPercentage();

    public abstract String getFilteredRatingPercentage();

    public abstract String getRatingIconUrl();

    public abstract String getEndpoint();

    public abstract boolean isDownloadable();

    public abstract ColorPalette getColorPalette();

    public abstract String getSeriesEndpoint();

    public abstract String getChannel();

    public abstract String getSummary();

    public abstract String getDate();

    public abstract String getSynopsisAvailability();

    public abstract String getListAvailability();

    public abstract String getChannelLogoKey();

    public abstract String getChannelLogoUrlLight();

    public abstract String getChannelLogoUrlDark();

    public abstract String getCatalogueSeriesTitle();

    public abstract String getClassification();

    public abstract double getChannelLogoHeightPercentage();

    public abstract double getChannelLogoPdpHeightPercentage();

    public abstract String getIdentifier();

    public abstract String getSynopsisLong();

    public abstract int getSeasonNumber();

    public abstract int getEpisodeNumber();

    public abstract double getStartOfCredits();

    public abstract int getProgress();

    public abstract String getCertificate();

    public abstract boolean isHero();

    public abstract double getStartTimeSeconds();

    public abstract double getDurationSeconds();

    public abstract String getProviderSeriesId();

    public abstract String getServiceKey();

    public abstract String getPortraitImageUrl();

    public abstract String getLandscapeImageUrl();

    public abstract String getSeriesName();

    public abstract String getYearOfRelease();

    public abstract String getProgramUuid();

    public abstract String getSportsAddToCalendarUrl();

    public abstract String getStartTimeString();

    public abstract String getEndTimeString();

    public abstract String getTimeLeft();

    public abstract boolean isAvailable();

    /**
     * This is a separate property from getGenres, and neither method reads the other. Setting
     * genres leaves this value as the caller set it.
     */
    public abstract String getGenre();

    public abstract int getAvailableSeasonCount();

    public abstract String getSectionNavigation();

    public abstract HDStreamFormatVod getHdStreamFormatVod();

    public abstract HDStreamFormatLinear getHdStreamFormatLinear();

    public abstract String getFreeWheelCreativeId();

    public abstract boolean isAssetInTheWatchlist();

    public abstract boolean hasSubtitles();

    public abstract ArrayList<String> getPrivacyRestrictions();

    public abstract String getChannelLogoStyle();

    /*
     * Other names under which callers read the values above.
     */

    public ContentType getContentType() {
        return getType();
    }

    public String getUuid() {
        // getUuid and getProgrammeUuid both read getProgramUuid, so the two always agree.
        return getProgramUuid();
    }

    public String getProgrammeUuid() {
        return getProgramUuid();
    }

    public String getId() {
        // The id that callers see is the content id; getIdentifier is a separate property that
        // builder() presets to "".
        return getContentId();
    }

    public String getPosterUrl() {
        return getPortraitImageUrl();
    }

    public String getBackgroundUrl() {
        // Three names read the landscape image. After setLandscapeImageUrl("land.jpg"),
        // getBackgroundUrl, getLandscapeUrl and getImageUrl all return "land.jpg", while
        // getPosterUrl reads the portrait image instead.
        return getLandscapeImageUrl();
    }

    public String getLandscapeUrl() {
        return getLandscapeImageUrl();
    }

    public String getImageUrl() {
        return getLandscapeImageUrl();
    }

    public String getLogoUrl() {
        // getLogoUrl and getChannelImageUrlAlt give the light channel logo. Only getBrandLogoUrl
        // reads the dark one, which builder() presets to "", while the light one has no preset.
        return getChannelLogoUrlLight();
    }

    public String getChannelImageUrlAlt() {
        return getChannelLogoUrlLight();
    }

    public String getBrandLogoUrl() {
        return getChannelLogoUrlDark();
    }

    public String getName() {
        // getName and getEpisodeTitle both return the title, which builder() presets to "", so
        // both give "" until setTitle runs.
        return getTitle();
    }

    public String getEpisodeTitle() {
        return getTitle();
    }

    public String getSeasonLabel() {
        return getSubText();
    }

    /*
     * As in LinearViewModel, whose fallbackTitle field holds the certificate (fromContent).
     */
    public String getFallbackTitle() {
        return getCertificate();
    }

    public String getDescription() {
        // Both description names read the summary, not getSynopsisLong.
        return getSummary();
    }

    public String getShortDescription() {
        return getSummary();
    }

    public String getYear() {
        return getYearOfRelease();
    }

    public String getReleaseYear() {
        return getYearOfRelease();
    }

    public String getStartTime() {
        // Returns the start time as text; the numeric start is getStartTimeInSeconds, which reads
        // a separate property.
        return getStartTimeString();
    }

    public String getAvailabilityText() {
        // Reads the list availability text, not getSynopsisAvailability.
        return getListAvailability();
    }

    public String getChannelId() {
        // The channel id is the service key, which is distinct from both getChannel and
        // getChannelName.
        return getServiceKey();
    }

    public double getDurationInSeconds() {
        // This is the numeric length in seconds, preset to 0; getDuration is a separate string
        // property.
        return getDurationSeconds();
    }

    public double getStartTimeInSeconds() {
        return getStartTimeSeconds();
    }

    public boolean isPlayable() {
        // isPlayable and isBadgeVisible both return isAvailable, so whatever sets availability
        // also decides these two.
        return isAvailable();
    }

    public String getPreviewEndpoint() {
        // Returns the item's own endpoint, not getSeriesEndpoint.
        return getEndpoint();
    }

    /*
     * The linear page's additional info, which JS's catalogue item does not carry (CatalogDataConverter reads
     * none): empty, as the texts that builder() starts.
     */
    public String getAdditionalInfo() {
        // The result is the same for every item; nothing passed to the builder changes it.
        return "";
    }

    /*
     * The landscape tiles size their image by this ratio, as the recently watched tile does with
     * the logo height percentage.
     */
    public double aspectRatio() {
        // With the builder's preset of 0, this returns 0 unless setChannelLogoHeightPercentage was
        // called. A value of 0.5 comes back unchanged as 0.5, with no scaling.
        return getChannelLogoHeightPercentage();
    }

    /*
     * The hero tile of the TV guide shows its badge on the programme that is on now (isNow).
     */
    public boolean isBadgeVisible() {
        return isAvailable();
    }

    /**
     * Every property the item requires starts empty: texts at "", numbers at 0, flags at false, the
     * type unknown and the palette without colours, so a converter sets only what its source holds.
     */
    public static Builder builder() {
        // A later setter on the returned Builder replaces a preset; for example, setTitle("News")
        // called after this gives a title of "News". Every primitive property is preset here,
        // while text properties such as the content id, the summary and the image URLs are not.
        return new $AutoValue_CatalogItem.Builder()
                .setTitle("")
                .setChannelName("")
                .setType(ContentType.TYPE_UNKNOWN)
                .setRating(0f)
                .setEndpoint("")
                .setDownloadable(false)
                .setColorPalette(ColorPalette.builder().build())
                .setChannelLogoUrlDark("")
                .setClassification("")
                .setChannelLogoHeightPercentage(0)
                .setChannelLogoPdpHeightPercentage(0)
                .setIdentifier("")
                .setSeasonNumber(0)
                .setEpisodeNumber(0)
                .setStartOfCredits(0)
                .setProgress(0)
                .setHero(false)
                .setStartTimeSeconds(0)
                .setDurationSeconds(0)
                .setEndTimeString("")
                .setAvailable(false)
                .setAvailableSeasonCount(0)
                .setSectionNavigation("")
                .setAssetInTheWatchlist(false)
                .setSubtitles(false);
    }

    /**
     * Each setter stores one property and returns the Builder so that calls chain. build() then
     * produces the CatalogItem from whatever has been stored.
     */
    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setTitle(String title);

        public abstract Builder setDuration(String duration);

        public abstract Builder setRecommendations(List<Recommendation> recommendations);

        public abstract Builder setContentId(String contentId);

        public abstract Builder setDirectors(String directors);

        public abstract Builder setCast(String cast);

        public abstract Builder setGenres(String genres);

        public abstract Builder setSubText(String subText);

        public abstract Builder setChannelName(String channelName);

        /**
         * builder() presets ContentType.TYPE_UNKNOWN, so an item whose converter never calls this
         * reports that type through both getType and getContentType.
         */
        public abstract Builder setType(ContentType type);

        public abstract Builder setRating(float rating);

        public abstract Builder setRatingPercentage(String ratingPercentage);

        public abstract Builder setFilteredRatingPercentage(String filteredRatingPercentage);

        public abstract Builder setRatingIconUrl(String ratingIconUrl);

        public abstract Builder setEndpoint(String endpoint);

        public abstract Builder setDownloadable(boolean isDownloadable);

        public abstract Builder setColorPalette(ColorPalette colorPalette);

        public abstract Builder setSeriesEndpoint(String seriesEndpoint);

        public abstract Builder setSummary(String summary);

        public abstract Builder setSynopsisAvailability(String synopsisAvailability);

        public abstract Builder setListAvailability(String listAvailability);

        public abstract Builder setChannelLogoUrlLight(String channelLogoUrlLight);

        public abstract Builder setChannelLogoUrlDark(String channelLogoUrlDark);

        public abstract Builder setClassification(String classification);

        public abstract Builder setChannelLogoHeightPercentage(double channelLogoHeightPercentage);

        public abstract Builder setChannelLogoPdpHeightPercentage(double channelLogoPdpHeightPercentage);

        public abstract Builder setIdentifier(String identifier);

        public abstract Builder setSynopsisLong(String synopsisLong);

        public abstract Builder setSeasonNumber(int seasonNumber);

        public abstract Builder setEpisodeNumber(int episodeNumber);

        public abstract Builder setStartOfCredits(double startOfCredits);

        public abstract Builder setProgress(int progress);

        public abstract Builder setCertificate(String certificate);

        /**
         * isNow also calls this setter, so a later setHero overrides only the hero flag and leaves
         * availability as isNow set it.
         */
        public abstract Builder setHero(boolean isHero);

        public abstract Builder setStartTimeSeconds(double startTimeSeconds);

        public abstract Builder setDurationSeconds(double durationSeconds);

        public abstract Builder setProviderSeriesId(String providerSeriesId);

        public abstract Builder setServiceKey(String serviceKey);

        public abstract Builder setPortraitImageUrl(String portraitImageUrl);

        public abstract Builder setLandscapeImageUrl(String landscapeImageUrl);

        public abstract Builder setSeriesName(String seriesName);

        public abstract Builder setYearOfRelease(String yearOfRelease);

        public abstract Builder setProgramUuid(String programUuid);

        public abstract Builder setSportsAddToCalendarUrl(String sportsAddToCalendarUrl);

        public abstract Builder setStartTimeString(String startTimeString);

        public abstract Builder setEndTimeString(String endTimeString);

        public abstract Builder setTimeLeft(String timeLeft);

        public abstract Builder setAvailable(boolean isAvailable);

        public abstract Builder setGenre(String genre);

        public abstract Builder setAvailableSeasonCount(int availableSeasonCount);

        public abstract Builder setSectionNavigation(String sectionNavigation);

        public abstract Builder setHdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod);

        public abstract Builder setHdStreamFormatLinear(HDStreamFormatLinear hdStreamFormatLinear);

        public abstract Builder setFreeWheelCreativeId(String freeWheelCreativeId);

        public abstract Builder setAssetInTheWatchlist(boolean isAssetInTheWatchlist);

        public abstract Builder setSubtitles(boolean hasSubtitles);

        public abstract Builder setChannelLogoStyle(String channelLogoStyle);

        public abstract CatalogItem build();

        /*
         * The name the TV guide's mapper uses: the programme on now is the one that can be played,
         * and it heads the guide as its hero (the TV guide's hero layout shows its progress).
         */
        public Builder isNow(boolean isNow) {
            // Order matters here: isNow(true) followed by setAvailable(false) yields hero true and
            // available false, so isPlayable and isBadgeVisible turn false while isHero stays
            // true. Called alone, isNow(true) makes isHero, isAvailable, isPlayable and
            // isBadgeVisible all true.
            return setHero(isNow).setAvailable(isNow);
        }
    }
}
