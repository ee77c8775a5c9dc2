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
    /**
     * Immutable episode-like item. Nullable properties left unset on the builder stay null, and
     * each primitive property gets a default in builder().
     */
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

    /**
     * The seconds count and the duration string are stored independently, and neither is derived
     * from the other.
     */
    public abstract int getDurationSeconds();

    @Nullable
    public abstract String getDuration();

    @Nullable
    public abstract String getChannel();

    @Nullable
    public abstract ColorPalette getColorPalette();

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

    public abstract int getSequence();

    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getThumbnailUrl();

    /**
     * The list is held as passed in. Mutating it afterwards changes this item's tags and its
     * equals and hashCode results.
     */
    @Nullable
    public abstract ArrayList<String> getTags();

    @Nullable
    public abstract String getSynopsis();

    /**
     * The returned builder starts from every current property, so a copy can change a few fields
     * and keep the rest.
     */
    public abstract Builder toBuilder();

    /**
     * Numeric fields default to 0 or 0.0 and flags to false. Most text fields default to "" rather
     * than null, and priority defaults to 4. Price, logo URL and position are each set twice with
     * the same value, and the later call wins. Id, titles, type, image and promo URLs, language,
     * genre, rating, rights code, release date, colour palette, stream format and tags have no
     * default and stay null.
     */
    public static Builder builder() {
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

    /**
     * Setters return the builder for chaining, and build() produces the immutable item.
     */
    @AutoValue.Builder
    public abstract static class Builder {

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

        public abstract Builder setName(String name);

        public abstract Builder setThumbnailUrl(String thumbnailUrl);

        public abstract Builder setTags(ArrayList<String> tags);

        public abstract Builder setSynopsis(String synopsis);
        public abstract SeriesItem build();
    }
}
