/*
 * Immutable, Parcelable record of one series' details, built either by fromDto from a RailData
 * item or through the builder's named methods that converters call. Many values sit in properties
 * named for other data: the title goes into slug, the long synopsis into director, the channel
 * image URLs into title and id, the landscape URL into genre, and so on. Readers must fetch each
 * value from the property it was stored in. The favourite flag is a mutable ObservableBoolean held
 * inside the immutable value, so changes to it show through getFavourite.
 */
package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.google.auto.value.AutoValue;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.corecomponents.data.model.Season;
import com.bratevel.content.RailData;

import java.util.Collections;
import java.util.List;

//TODO to be removed
@Deprecated
@AutoValue
public abstract class Series implements Parcelable {

    @Nullable
    public abstract String getId();

    @Nullable
    public abstract String getTitle();

    @Nullable
    public abstract String getSlug();

    @Nullable
    public abstract String getDescription();

    @Nullable
    public abstract String getImageUrl();

    @Nullable
    public abstract String getRating();

    @Nullable
    public abstract String getGenre();

    @Nullable
    public abstract List<Season> getSeasons();

    public abstract int getEpisodeCount();

    public abstract int getSeasonCount();

    @Nullable
    public abstract String getYear();

    @Nullable
    public abstract String getCountry();

    @Nullable
    public abstract String getLanguage();

    @Nullable
    public abstract String getCertificate();

    @Nullable
    public abstract String getCast();

    @Nullable
    public abstract String getDirector();

    @Nullable
    public abstract String getCreator();

    /**
     * The same ObservableBoolean instance is carried into any copy made by toBuilder().build(), so
     * toggling it on one series shows on the other.
     */
    @Nullable
    public abstract ObservableBoolean getFavourite();

    public abstract boolean isFollowed();

    /**
     * Recommendations and items are non-null; builder() starts both as empty lists.
     */
    public abstract List<Recommendation> getRecommendations();

    public abstract List<SeriesItem> getItems();

    @Nullable
    public abstract HDStreamFormatVod getStreamFormat();

    @Nullable
    public abstract String getPosterUrl();

    @Nullable
    public abstract String getBannerUrl();

    @Nullable
    public abstract String getLogoUrl();

    @Nullable
    public abstract String getChannelName();

    @Nullable
    public abstract String getProviderSeriesId();

    @Nullable
    public abstract String getEpisodesAsString();

    @Nullable
    public abstract String getFilteredRatingPercentage();

    @Nullable
    public abstract String getSubtitle();

    @Nullable
    public abstract String getBadgeUrl();

    @Nullable
    public abstract ColorPalette getColorPalette();

    /**
     * Copies every property by reference, including the favourite ObservableBoolean and the lists.
     */
    public abstract Builder toBuilder();

    /**
     * Counts start at 0, certificate and image URLs at "", and followed at false. Seasons,
     * recommendations and items start as immutable empty lists. Each builder gets its own
     * ObservableBoolean, so separately built series do not share favourite state.
     */
    public static Builder builder() {
        // Every non-@Nullable property (both counts, followed, recommendations and items) is
        // preset here, so build() succeeds even if nothing else is set.
        return new AutoValue_Series.Builder()
                .setSeasonCount(0)
                .setEpisodeCount(0)
                .setCertificate("")
                .setFollowed(false)
                .setFavourite(new ObservableBoolean(false))
                .setSeasons(Collections.emptyList())
                .setRecommendations(Collections.emptyList())
                .setItems(Collections.emptyList())
                .setBannerUrl("")
                .setPosterUrl("")
                .setLogoUrl("");
    }

    /**
     * Maps RailData into the properties shown below: title to slug, long synopsis to director,
     * dark template URL to title, light template URL to id, background URL to genre, seasons text
     * to year, classification to country, endpoint to creator and series uuid to cast. Language
     * becomes "", and every other property keeps its builder() default or null. A null certificate
     * from the item replaces the "" default with null.
     */
    public static Series fromDto(RailData item) {
        return builder()
                .setSlug(item.getTitle())
                .setDirector(item.getSynopsisLong())
                .setTitle(item.getChannelDarkTemplateUrlCurrent())
                .setId(item.getChannelLightTemplateUrlCurrent())
                .setGenre(item.getBackgroundUrl())
                .setCertificate(item.getCertificate())
                .setYear(item.getSeasonsAsString())
                .setLanguage("")
                .setCountry(item.getClassification())
                .setCreator(item.getEndpoint())
                .setCast(item.getSeriesUuid())
                .build();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setTitle(String title);

        public abstract Builder setSlug(String slug);

        public abstract Builder setDescription(String description);

        public abstract Builder setImageUrl(String imageUrl);

        public abstract Builder setRating(String rating);

        public abstract Builder setGenre(String genre);

        public abstract Builder setSeasons(List<Season> seasons);

        public abstract Builder setEpisodeCount(int episodeCount);

        public abstract Builder setSeasonCount(int seasonCount);

        public abstract Builder setYear(String year);

        public abstract Builder setCountry(String country);

        public abstract Builder setLanguage(String language);

        public abstract Builder setCertificate(String certificate);

        public abstract Builder setCast(String cast);

        public abstract Builder setDirector(String director);

        public abstract Builder setCreator(String creator);

        public abstract Builder setFavourite(ObservableBoolean favourite);

        public abstract Builder setFollowed(boolean isFollowed);

        public abstract Builder setRecommendations(List<Recommendation> recommendations);

        public abstract Builder setItems(List<SeriesItem> items);

        public abstract Builder setStreamFormat(HDStreamFormatVod streamFormatVod);

        public abstract Builder setPosterUrl(String posterUrl);

        public abstract Builder setBannerUrl(String bannerUrl);

        public abstract Builder setLogoUrl(String logoUrl);

        public abstract Builder setChannelName(String channelName);

        public abstract Builder setProviderSeriesId(String providerSeriesId);

        public abstract Builder setEpisodesAsString(String episodesAsString);

        public abstract Builder setFilteredRatingPercentage(String filteredRatingPercentage);

        public abstract Builder setSubtitle(String subtitle);

        public abstract Builder setBadgeUrl(String badgeUrl);

        public abstract Builder setColorPalette(ColorPalette colorPalette);

        /*
         * The names the converters use, kept in the fields that DetailsConverter and fromDto fill
         * with the same values (the title in slug, the synopsis in director, ...).
         */

        public Builder title(String title) {
            // Writes slug, the same property seriesTitle writes, so whichever of the two is called
            // last wins.
            return setSlug(title);
        }

        public Builder seriesTitle(String seriesTitle) {
            return setSlug(seriesTitle);
        }

        public Builder synopsisLong(String synopsisLong) {
            // Shares director with synopsis, so the later call of the two overwrites the earlier.
            return setDirector(synopsisLong);
        }

        public Builder synopsis(String synopsis) {
            return setDirector(synopsis);
        }

        public Builder channelImageUrl(String channelImageUrl) {
            // getTitle therefore returns the channel image URL, not the series title.
            return setTitle(channelImageUrl);
        }

        public Builder channelImageUrlAlt(String channelImageUrlAlt) {
            // Writes id, as do id and setSeriesId, so the last of these three calls decides getId.
            return setId(channelImageUrlAlt);
        }

        /**
         * Writes genre, as do genre and setGenres, so the last call wins.
         */
        public Builder landscapeUrl(String landscapeUrl) {
            return setGenre(landscapeUrl);
        }

        public Builder certificate(String certificate) {
            return setCertificate(certificate);
        }

        /**
         * Writes year, as year() does.
         */
        public Builder seasonsAsString(String seasonsAsString) {
            return setYear(seasonsAsString);
        }

        public Builder classification(String classification) {
            return setCountry(classification);
        }

        /**
         * Same target as classification, so both names write country.
         */
        public Builder setClassification(String classification) {
            return setCountry(classification);
        }

        public Builder endpoint(String endpoint) {
            return setCreator(endpoint);
        }

        public Builder seriesUuid(String seriesUuid) {
            return setCast(seriesUuid);
        }

        public Builder seasons(List<Season> seasons) {
            return setSeasons(seasons);
        }

        public Builder seriesItems(List<SeriesItem> seriesItems) {
            return setItems(seriesItems);
        }

        public Builder availableSeasonCount(int availableSeasonCount) {
            return setSeasonCount(availableSeasonCount);
        }

        public Builder numberOfEpisodes(int numberOfEpisodes) {
            return setEpisodeCount(numberOfEpisodes);
        }

        public Builder recommendations(List<Recommendation> recommendations) {
            return setRecommendations(recommendations);
        }

        /**
         * Replaces the builder's own fresh ObservableBoolean with the caller's instance, which the
         * built series then shares, so later changes to it show through getFavourite.
         */
        public Builder isAssetInTheWatchlist(ObservableBoolean isAssetInTheWatchlist) {
            return setFavourite(isAssetInTheWatchlist);
        }

        public Builder hdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod) {
            return setStreamFormat(hdStreamFormatVod);
        }

        public Builder portraitUrl(String portraitUrl) {
            return setPosterUrl(portraitUrl);
        }

        /**
         * Writes imageUrl, which providerSeriesId also writes, so the later call wins.
         */
        public Builder imageUrl(String imageUrl) {
            return setImageUrl(imageUrl);
        }

        /**
         * Writes description, which channelName also writes: channelName("A").description("B")
         * leaves description "B", while the reverse order leaves it "A".
         */
        public Builder description(String description) {
            return setDescription(description);
        }

        public Builder logoUrl(String logoUrl) {
            return setLogoUrl(logoUrl);
        }

        /**
         * Writes bannerUrl, as backgroundImageUrl does. A null argument replaces the "" default
         * with null.
         */
        public Builder backgroundUrl(String backgroundUrl) {
            return setBannerUrl(backgroundUrl);
        }

        public Builder backgroundImageUrl(String backgroundImageUrl) {
            return setBannerUrl(backgroundImageUrl);
        }

        public Builder id(String id) {
            return setId(id);
        }

        /**
         * Same target as id and channelImageUrlAlt.
         */
        public Builder setSeriesId(String seriesId) {
            return setId(seriesId);
        }

        public Builder genre(String genre) {
            return setGenre(genre);
        }

        /**
         * Same target as genre and landscapeUrl.
         */
        public Builder setGenres(String genres) {
            return setGenre(genres);
        }

        public Builder year(String year) {
            return setYear(year);
        }

        /**
         * Sets two properties at once, so a separate description or setDescription call made
         * afterwards changes only the description.
         */
        public Builder channelName(String channelName) {
            return setChannelName(channelName).setDescription(channelName);
        }

        /**
         * Sets providerSeriesId and imageUrl together. A later imageUrl call changes only the
         * image URL.
         */
        public Builder providerSeriesId(String providerSeriesId) {
            return setProviderSeriesId(providerSeriesId).setImageUrl(providerSeriesId);
        }

        public Builder episodesAsString(String episodesAsString) {
            return setEpisodesAsString(episodesAsString);
        }

        public Builder filteredRatingPercentage(String filteredRatingPercentage) {
            return setFilteredRatingPercentage(filteredRatingPercentage);
        }

        public Builder subtitle(String subtitle) {
            return setSubtitle(subtitle);
        }

        public Builder badgeUrl(String badgeUrl) {
            return setBadgeUrl(badgeUrl);
        }

        public Builder colorPalette(ColorPalette colorPalette) {
            return setColorPalette(colorPalette);
        }

        /**
         * No other property has to be set after builder(), since each non-nullable one already
         * holds a value.
         */
        public abstract Series build();
    }
}
