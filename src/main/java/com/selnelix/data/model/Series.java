package com.selnelix.data.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.google.auto.value.AutoValue;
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
     * This mutable observable is held inside an otherwise immutable value. Every copy made through
     * toBuilder shares the same instance, so toggling it is visible in all of them.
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

    /**
     * The returned builder starts from every current property, including the shared favourite
     * instance.
     */
    public abstract Builder toBuilder();

    /**
     * Counts start at 0, certificate and image URLs at "", and followed at false. Seasons,
     * recommendations and items start as immutable empty lists. Each builder gets its own
     * ObservableBoolean, so separately built series do not share favourite state.
     */
    public static Builder builder() {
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
     * Copies a subset of RailData getters into a series and sets language to "". Every other
     * property keeps the value from builder().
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

        public abstract Series build();
    }
}
