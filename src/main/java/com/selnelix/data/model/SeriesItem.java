/*
 * Immutable, Parcelable record of one episode or item in a series, filled through builder methods
 * named for converter data and read back through getters with the same names. Each named getter
 * reads the property its matching builder method wrote, and several values share or split
 * properties. identifier fills both name and state, landscapeUrl fills background and image URLs,
 * seasonNumber fills both season number and sequence, and sectionNavigation and ratingPercentage
 * both write rating. builder() presets most properties, but not sequence, so build() needs
 * seasonNumber or setSequence first.
 */
package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;

import java.util.ArrayList;

//TODO to be removed
@Deprecated
@AutoValue
public abstract class SeriesItem implements Parcelable {
    @Nullable
    public abstract String getId();

    @Nullable
    public abstract String getEpisodeTitle();

    @Nullable
    public abstract String getEpisodeSubtitle();

    @Nullable
    public abstract String getType();

    public abstract int getSeasonNumber();

    public abstract int getEpisodeNumber();

    @Nullable
    public abstract String getImageUrl();

    @Nullable
    public abstract String getSlug();

    @Nullable
    public abstract String getDescription();

    @Nullable
    public abstract String getLogoUrl();

    @Nullable
    public abstract String getBackgroundUrl();

    @Nullable
    public abstract String getPromoUrl();

    @Nullable
    public abstract String getLanguage();

    @Nullable
    public abstract String getGenre();

    @Nullable
    public abstract String getRating();

    @Nullable
    public abstract String getRightsCode();

    @Nullable
    public abstract String getReleaseDate();

    public abstract int getDurationSeconds();

    @Nullable
    public abstract String getDuration();

    @Nullable
    public abstract String getChannel();

    @Nullable
    public abstract ColorPalette getColorPalette();

    /**
     * Holds 0.0 from builder(). No named builder method writes price.
     */
    public abstract double getPrice();

    @Nullable
    public abstract String getCurrency();

    @Nullable
    public abstract String getAvailabilityText();

    public abstract boolean isPlayable();

    public abstract boolean isWatched();

    public abstract boolean isDownloadable();

    public abstract int getPosition();

    @Nullable
    public abstract HDStreamFormatVod getStreamFormat();

    @Nullable
    public abstract String getCertificate();

    @Nullable
    public abstract String getState();

    public abstract boolean isLive();

    @Nullable
    public abstract String getStartTime();

    @Nullable
    public abstract String getEndTime();

    public abstract int getPriority();

    public abstract int getViewCount();

    public abstract double getRatingScore();

    public abstract int getLikes();

    /**
     * The only non-nullable property with no builder() default; build() throws
     * IllegalStateException while it is unset.
     */
    public abstract int getSequence();

    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getThumbnailUrl();

    @Nullable
    public abstract ArrayList<String> getTags();

    @Nullable
    public abstract String getSynopsis();

    /*
     * The names the series converter and the player's mapper use, read from the fields that
     * SeriesItemConverter fills with those values (the title in id, the content id in slug, ...).
     */

    @Nullable
    public String getTitle() {
        // Returns what title() stored in id.
        return getId();
    }

    @Nullable
    public String getPlayerTitle() {
        // Reads episodeSubtitle, preset to "", so this returns "" rather than null when
        // playerTitle was never called.
        return getEpisodeSubtitle();
    }

    @Nullable
    public String getContentId() {
        // Reads slug, the same property getCategory reads, so both return the content id.
        return getSlug();
    }

    @Nullable
    public String getProviderVariantId() {
        // Reads type, written by providerVariantId.
        return getType();
    }

    @Nullable
    public String getEndpoint() {
        // Reads promoUrl, the same property getPlayerUrl returns, so endpoint and player URL are
        // one value.
        return getPromoUrl();
    }

    @Nullable
    public String getChannelName() {
        // channel is preset to "", so this is "" until channelName is called.
        return getChannel();
    }

    @Nullable
    public String getClassification() {
        // Reads rightsCode, written by classification.
        return getRightsCode();
    }

    @Nullable
    public String getChannelImageUrl() {
        // Reads logoUrl, preset to "" and written by channelImageUrl.
        return getLogoUrl();
    }

    @Nullable
    public String getChannelImageUrlAlt() {
        // Reads thumbnailUrl, preset to "" and written by channelImageUrlAlt.
        return getThumbnailUrl();
    }

    @Nullable
    public String getLandscapeUrl() {
        // Reads backgroundUrl, which landscapeUrl writes together with imageUrl, so the two agree
        // unless setImageUrl or setBackgroundUrl is called afterwards.
        return getBackgroundUrl();
    }

    public double getStartOfCredits() {
        // Reads ratingScore, which defaults to 0.0 when startOfCredits is never called.
        return getRatingScore();
    }

    @Nullable
    public HDStreamFormatVod getHdStreamFormat() {
        return getStreamFormat();
    }

    public boolean hasSubtitles() {
        // Reads the live flag, written by hasSubtitles(boolean) and false by default.
        return isLive();
    }

    @Nullable
    public String getShortDescription() {
        // Reads currency, the same property getSynopsisLong reads, so the short and long synopsis
        // are always the same text, the one synopsisBrief stored.
        return getCurrency();
    }

    @Nullable
    public String getSynopsisLong() {
        return getCurrency();
    }

    @Nullable
    public String getGenres() {
        // Reads synopsis, written by genres(), while getGenre reads the separate genre property
        // that genre() writes.
        return getSynopsis();
    }

    @Nullable
    public String getReleaseYear() {
        // Reads availabilityText, which no named builder method writes (availabilityInfo goes to
        // endTime), so this stays "" unless setAvailabilityText is called.
        return getAvailabilityText();
    }

    @Nullable
    public String getRatingPercentage() {
        // Reads rating, which both ratingPercentage and sectionNavigation write, so the value from
        // whichever was called last comes back here.
        return getRating();
    }

    @Nullable
    public String getFilteredRatingPercentage() {
        // Reads startTime, written by filteredRatingPercentage and "" by default.
        return getStartTime();
    }

    @Nullable
    public String getProgrammeUuid() {
        // Reads name, which identifier fills along with state, so this equals getState whenever
        // identifier was used.
        return getName();
    }

    @Nullable
    public ArrayList<String> getPrivacyRestrictions() {
        // Reads tags, the list privacyRestrictions stored.
        return getTags();
    }

    /**
     * The content id, under which the episode list keys its download states.
     */
    @Nullable
    public String getCategory() {
        return getSlug();
    }

    @Nullable
    public String getPlayerUrl() {
        return getPromoUrl();
    }

    public abstract Builder toBuilder();

    public static Builder builder() {
        // Price, position and logo URL are each set twice to the same value, so the order of these
        // calls does not change the result. Priority starts at 4, which viewType overwrites.
        // Sequence is deliberately not among the preset values.
        return new AutoValue_SeriesItem.Builder()
                .setPrice(0)
                .setPosition(0)
                .setViewCount(0)
                .setLikes(0)
                .setRatingScore(0.0)
                .setSeasonNumber(0)
                .setEpisodeNumber(0)
                .setDurationSeconds(0)
                .setEpisodeSubtitle("")
                .setDuration("")
                .setLogoUrl("")
                .setBackgroundUrl("")
                .setPriority(4)
                .setPlayable(false)
                .setDownloadable(false)
                .setWatched(false)
                .setLogoUrl("")
                .setPrice(0.0)
                .setLive(false)
                .setChannel("")
                .setDescription("")
                .setCurrency("")
                .setPosition(0)
                .setState("")
                .setStartTime("")
                .setAvailabilityText("")
                .setCertificate("")
                .setEndTime("")
                .setName("")
                .setThumbnailUrl("")
                .setSynopsis("");
    }

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * A plain builder field, not an AutoValue property, so build() ignores it, and a builder
         * made by toBuilder() starts with it null.
         */
        private String ratingIconUrl;

        public abstract Builder setId(String id);

        public abstract Builder setEpisodeTitle(String episodeTitle);

        public abstract Builder setEpisodeSubtitle(String episodeSubtitle);

        public abstract Builder setType(String type);

        public abstract Builder setSeasonNumber(int seasonNumber);

        public abstract Builder setEpisodeNumber(int episodeNumber);

        public abstract Builder setImageUrl(String imageUrl);

        public abstract Builder setSlug(String slug);

        public abstract Builder setDescription(String description);

        public abstract Builder setLogoUrl(String logoUrl);

        public abstract Builder setBackgroundUrl(String backgroundUrl);

        public abstract Builder setPromoUrl(String promoUrl);

        public abstract Builder setLanguage(String language);

        public abstract Builder setGenre(String genre);

        public abstract Builder setRating(String rating);

        public abstract Builder setRightsCode(String rightsCode);

        public abstract Builder setReleaseDate(String releaseDate);

        public abstract Builder setDurationSeconds(int durationSeconds);

        public abstract Builder setDuration(String duration);

        public abstract Builder setChannel(String channel);

        public abstract Builder setColorPalette(ColorPalette colorPalette);

        public abstract Builder setPrice(double price);

        public abstract Builder setCurrency(String currency);

        public abstract Builder setAvailabilityText(String availabilityText);

        public abstract Builder setPlayable(boolean playable);

        public abstract Builder setWatched(boolean watched);

        public abstract Builder setDownloadable(boolean downloadable);

        public abstract Builder setPosition(int position);

        public abstract Builder setStreamFormat(HDStreamFormatVod streamFormat);

        public abstract Builder setCertificate(String certificate);

        public abstract Builder setState(String state);

        public abstract Builder setLive(boolean isLive);

        public abstract Builder setStartTime(String startTime);

        public abstract Builder setEndTime(String endTime);

        public abstract Builder setPriority(int priority);

        public abstract Builder setViewCount(int viewCount);

        public abstract Builder setRatingScore(double ratingScore);

        public abstract Builder setLikes(int likes);

        public abstract Builder setSequence(int sequence);

        public abstract Builder setName(String name);

        public abstract Builder setThumbnailUrl(String thumbnailUrl);

        public abstract Builder setTags(ArrayList<String> tags);

        public abstract Builder setSynopsis(String synopsis);
        /**
         * Throws IllegalStateException if sequence was never set. Every other non-nullable
         * property has a builder() default.
         */
        public abstract SeriesItem build();

        /*
         * The names SeriesItemConverter uses, each kept in the field its reader above takes it from.
         */

        public Builder title(String title) {
            // Writes id, which getTitle reads.
            return setId(title);
        }

        /**
         * Also the episode id the series page looks the opened episode up by, and the one a series
         * item hands on as the episode to open (getState).
         */
        public Builder identifier(String identifier) {
            return setName(identifier).setState(identifier);
        }

        public Builder viewType(int viewType) {
            // Writes priority, replacing its default of 4.
            return setPriority(viewType);
        }

        public Builder colorPalette(ColorPalette colorPalette) {
            return setColorPalette(colorPalette);
        }

        public Builder seasonsAsString(String seasonsAsString) {
            // Writes language.
            return setLanguage(seasonsAsString);
        }

        /**
         * Read as the section navigation where a series item opens its series page (getRating).
         */
        public Builder sectionNavigation(String sectionNavigation) {
            // Shares rating with ratingPercentage, so calling both keeps only the later value.
            return setRating(sectionNavigation);
        }

        public Builder providerVariantId(String providerVariantId) {
            return setType(providerVariantId);
        }

        public Builder playerTitle(String playerTitle) {
            return setEpisodeSubtitle(playerTitle);
        }

        public Builder channelName(String channelName) {
            return setChannel(channelName);
        }

        public Builder endpoint(String endpoint) {
            return setPromoUrl(endpoint);
        }

        public Builder contentId(String contentId) {
            return setSlug(contentId);
        }

        public Builder providerSeriesId(String providerSeriesId) {
            // Writes description, which builder() presets to "".
            return setDescription(providerSeriesId);
        }

        public Builder synopsisBrief(String synopsisBrief) {
            return setCurrency(synopsisBrief);
        }

        public Builder seriesUuid(String seriesUuid) {
            // Writes releaseDate.
            return setReleaseDate(seriesUuid);
        }

        /**
         * Also the image that the player's more-episodes rows and an episode's download show (getImageUrl).
         */
        public Builder landscapeUrl(String landscapeUrl) {
            // A later setImageUrl call changes only the image, leaving getLandscapeUrl unchanged.
            return setBackgroundUrl(landscapeUrl).setImageUrl(landscapeUrl);
        }

        public Builder episodeNumber(int episodeNumber) {
            return setEpisodeNumber(episodeNumber);
        }

        public Builder classification(String classification) {
            return setRightsCode(classification);
        }

        /**
         * Also the season number the series page looks the opened episode up by, and the one a
         * series item hands on as the season to open (getSequence).
         */
        public Builder seasonNumber(int seasonNumber) {
            // Writing sequence here is what lets build() succeed, so an item built without
            // seasonNumber or setSequence fails at build().
            return setSeasonNumber(seasonNumber).setSequence(seasonNumber);
        }

        public Builder seasonIndex(int seasonIndex) {
            // Writes position, whose default is 0.
            return setPosition(seasonIndex);
        }

        public Builder duration(String duration) {
            return setDuration(duration);
        }

        public Builder availabilityInfo(String availabilityInfo) {
            // Writes endTime, not availabilityText.
            return setEndTime(availabilityInfo);
        }

        public Builder certificate(String certificate) {
            return setCertificate(certificate);
        }

        public Builder hasSubtitles(boolean hasSubtitles) {
            // Writes the live flag, which hasSubtitles() reads.
            return setLive(hasSubtitles);
        }

        public Builder isAvailable(boolean isAvailable) {
            // Writes downloadable, not playable.
            return setDownloadable(isAvailable);
        }

        public Builder progress(int progress) {
            // Writes viewCount.
            return setViewCount(progress);
        }

        public Builder streamPosition(int streamPosition) {
            // Writes likes.
            return setLikes(streamPosition);
        }

        public Builder durationInSeconds(int durationInSeconds) {
            return setDurationSeconds(durationInSeconds);
        }

        public Builder startOfCredits(double startOfCredits) {
            // Writes ratingScore, which getStartOfCredits reads.
            return setRatingScore(startOfCredits);
        }

        public Builder isNextAvailableEpisode(boolean isNextAvailableEpisode) {
            // Writes playable.
            return setPlayable(isNextAvailableEpisode);
        }

        public Builder channelImageUrl(String channelImageUrl) {
            return setLogoUrl(channelImageUrl);
        }

        public Builder channelImageUrlAlt(String channelImageUrlAlt) {
            return setThumbnailUrl(channelImageUrlAlt);
        }

        public Builder hdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod) {
            return setStreamFormat(hdStreamFormatVod);
        }

        public Builder isNowAndNext(boolean isNowAndNext) {
            // Writes watched.
            return setWatched(isNowAndNext);
        }

        public Builder genres(String genres) {
            // Writes synopsis, which getGenres reads.
            return setSynopsis(genres);
        }

        public Builder genre(String genre) {
            return setGenre(genre);
        }

        /**
         * Kept by the builder only: no reader of a series item asks for the rating icon, and its
         * image field holds the landscape picture.
         */
        public Builder ratingIconUrl(String ratingIconUrl) {
            this.ratingIconUrl = ratingIconUrl;
            return this;
        }

        public Builder ratingPercentage(String ratingPercentage) {
            // Shares rating with sectionNavigation.
            return setRating(ratingPercentage);
        }

        public Builder filteredRatingPercentage(String filteredRatingPercentage) {
            // Writes startTime, which getFilteredRatingPercentage reads.
            return setStartTime(filteredRatingPercentage);
        }

        public Builder privacyRestrictions(ArrayList<String> privacyRestrictions) {
            // AutoValue stores the list as given, so later changes to the caller's list show
            // through getTags and getPrivacyRestrictions.
            return setTags(privacyRestrictions);
        }

        public Builder episodeTitle(String episodeTitle) {
            return setEpisodeTitle(episodeTitle);
        }

    }
}
