/*
 * Holds a series' descriptive texts, image URLs, seasons, counts, favourite and follow state,
 * recommendations, items, VOD stream format and colour palette as values behind Series' getters.
 * The constructor and the Builder's setters reject null recommendations and items, the only
 * references that must be present; every other reference may be null. toBuilder() loads every
 * property into a new Builder, so a caller can change a few fields and build() a new Series.
 * build() refuses to finish until episodeCount, seasonCount, followed and both lists are set.
 * equals, hashCode and toString cover the same 32 fields in the same order.
 */
package com.selnelix.data.model;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.corecomponents.data.model.Season;
import java.util.List;

abstract class $AutoValue_Series extends Series {

    private final String id;
    private final String title;
    private final String slug;
    private final String description;
    private final String imageUrl;
    private final String rating;
    private final String genre;
    private final List<Season> seasons;
    /**
     * episodeCount and seasonCount are stored as given. Nothing here ties them to the size of
     * seasons or items.
     */
    private final int episodeCount;
    private final int seasonCount;
    private final String year;
    private final String country;
    private final String language;
    private final String certificate;
    private final String cast;
    private final String director;
    private final String creator;
    /**
     * favourite is a mutable ObservableBoolean held by reference, so setting it changes what this
     * Series reports without building a new one.
     */
    private final ObservableBoolean favourite;
    private final boolean followed;
    /**
     * An empty list is allowed for recommendations and items; only null is refused.
     */
    private final List<Recommendation> recommendations;
    private final List<SeriesItem> items;
    private final HDStreamFormatVod streamFormat;
    private final String posterUrl;
    private final String bannerUrl;
    private final String logoUrl;
    private final String channelName;
    private final String providerSeriesId;
    private final String episodesAsString;
    private final String filteredRatingPercentage;
    private final String subtitle;
    private final String badgeUrl;
    private final ColorPalette colorPalette;

    /**
     * Fields are assigned in declaration order, and the two null checks sit in that order too.
     */
    $AutoValue_Series(@Nullable String id, @Nullable String title, @Nullable String slug, @Nullable String description, @Nullable String imageUrl, @Nullable String rating, @Nullable String genre, @Nullable List<Season> seasons, int episodeCount, int seasonCount, @Nullable String year, @Nullable String country, @Nullable String language, @Nullable String certificate, @Nullable String cast, @Nullable String director, @Nullable String creator, @Nullable ObservableBoolean favourite, boolean followed, List<Recommendation> recommendations, List<SeriesItem> items, @Nullable HDStreamFormatVod streamFormat, @Nullable String posterUrl, @Nullable String bannerUrl, @Nullable String logoUrl, @Nullable String channelName, @Nullable String providerSeriesId, @Nullable String episodesAsString, @Nullable String filteredRatingPercentage, @Nullable String subtitle, @Nullable String badgeUrl, @Nullable ColorPalette colorPalette) {
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.description = description;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.genre = genre;
        this.seasons = seasons;
        this.episodeCount = episodeCount;
        this.seasonCount = seasonCount;
        this.year = year;
        this.country = country;
        this.language = language;
        this.certificate = certificate;
        this.cast = cast;
        this.director = director;
        this.creator = creator;
        this.favourite = favourite;
        this.followed = followed;
        // Throwing NullPointerException here, rather than storing null, is what lets equals and
        // hashCode use recommendations and items without a null check.
        if (recommendations == null) {
            throw new NullPointerException("Null recommendations");
        }
        this.recommendations = recommendations;
        // Because recommendations is checked first, a call with both lists null reports only
        // recommendations.
        if (items == null) {
            throw new NullPointerException("Null items");
        }
        this.items = items;
        this.streamFormat = streamFormat;
        this.posterUrl = posterUrl;
        this.bannerUrl = bannerUrl;
        this.logoUrl = logoUrl;
        this.channelName = channelName;
        this.providerSeriesId = providerSeriesId;
        this.episodesAsString = episodesAsString;
        this.filteredRatingPercentage = filteredRatingPercentage;
        this.subtitle = subtitle;
        this.badgeUrl = badgeUrl;
        this.colorPalette = colorPalette;
    }

    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public String getSlug() {
        return slug;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    @Override
    public String getRating() {
        return rating;
    }

    @Nullable
    @Override
    public String getGenre() {
        return genre;
    }

    /**
     * Returns the list held in the field, so changes made to that list through any reference show
     * in this Series too.
     */
    @Nullable
    @Override
    public List<Season> getSeasons() {
        return seasons;
    }

    @Override
    public int getEpisodeCount() {
        return episodeCount;
    }

    @Override
    public int getSeasonCount() {
        return seasonCount;
    }

    @Nullable
    @Override
    public String getYear() {
        return year;
    }

    @Nullable
    @Override
    public String getCountry() {
        return country;
    }

    @Nullable
    @Override
    public String getLanguage() {
        return language;
    }

    @Nullable
    @Override
    public String getCertificate() {
        return certificate;
    }

    @Nullable
    @Override
    public String getCast() {
        return cast;
    }

    @Nullable
    @Override
    public String getDirector() {
        return director;
    }

    @Nullable
    @Override
    public String getCreator() {
        return creator;
    }

    /**
     * Returns the stored ObservableBoolean itself, so a caller that sets it changes the favourite
     * state seen by every holder of this Series.
     */
    @Nullable
    @Override
    public ObservableBoolean getFavourite() {
        return favourite;
    }

    /**
     * Primitive, so never null. A Series built from a fresh Builder gets this value only through
     * setFollowed, which build() requires.
     */
    @Override
    public boolean isFollowed() {
        return followed;
    }

    /**
     * Never null, as the constructor enforces, so callers can iterate without a check; the list
     * may still be empty.
     */
    @Override
    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    /**
     * Also guaranteed non-null by the constructor.
     */
    @Override
    public List<SeriesItem> getItems() {
        return items;
    }

    /**
     * Optional. When both sides hold one, equals relies on HDStreamFormatVod's own equals.
     */
    @Nullable
    @Override
    public HDStreamFormatVod getStreamFormat() {
        return streamFormat;
    }

    @Nullable
    @Override
    public String getPosterUrl() {
        return posterUrl;
    }

    @Nullable
    @Override
    public String getBannerUrl() {
        return bannerUrl;
    }

    @Nullable
    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    @Override
    public String getChannelName() {
        return channelName;
    }

    @Nullable
    @Override
    public String getProviderSeriesId() {
        return providerSeriesId;
    }

    @Nullable
    @Override
    public String getEpisodesAsString() {
        return episodesAsString;
    }

    @Nullable
    @Override
    public String getFilteredRatingPercentage() {
        return filteredRatingPercentage;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * May be null, for instance when the Builder's setColorPalette was never called.
     */
    @Nullable
    @Override
    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    @Override
    public String toString() {
        // Lists and nested objects print through their own toString, so a long seasons list makes
        // this string long. Null fields print as null.
        return "Series{"
                + "id=" + id
                + ", title=" + title
                + ", slug=" + slug
                + ", description=" + description
                + ", imageUrl=" + imageUrl
                + ", rating=" + rating
                + ", genre=" + genre
                + ", seasons=" + seasons
                + ", episodeCount=" + episodeCount
                + ", seasonCount=" + seasonCount
                + ", year=" + year
                + ", country=" + country
                + ", language=" + language
                + ", certificate=" + certificate
                + ", cast=" + cast
                + ", director=" + director
                + ", creator=" + creator
                + ", favourite=" + favourite
                + ", followed=" + followed
                + ", recommendations=" + recommendations
                + ", items=" + items
                + ", streamFormat=" + streamFormat
                + ", posterUrl=" + posterUrl
                + ", bannerUrl=" + bannerUrl
                + ", logoUrl=" + logoUrl
                + ", channelName=" + channelName
                + ", providerSeriesId=" + providerSeriesId
                + ", episodesAsString=" + episodesAsString
                + ", filteredRatingPercentage=" + filteredRatingPercentage
                + ", subtitle=" + subtitle
                + ", badgeUrl=" + badgeUrl
                + ", colorPalette=" + colorPalette
                + "}";
    }

    /**
     * The same reference skips the comparison of all 32 fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any Series through its getters, so a Series of another subclass that holds
        // equal values is equal to this one.
        if (o instanceof Series) {
            Series that = (Series) o;
            // Nullable fields use the null-safe pattern, where two nulls are equal.
            // recommendations and items are called directly because the constructor guarantees
            // them. The ints and the boolean use ==.
            return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
                    && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()))
                    && (this.slug == null ? that.getSlug() == null : this.slug.equals(that.getSlug()))
                    && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()))
                    && (this.imageUrl == null ? that.getImageUrl() == null : this.imageUrl.equals(that.getImageUrl()))
                    && (this.rating == null ? that.getRating() == null : this.rating.equals(that.getRating()))
                    && (this.genre == null ? that.getGenre() == null : this.genre.equals(that.getGenre()))
                    && (this.seasons == null ? that.getSeasons() == null : this.seasons.equals(that.getSeasons()))
                    && this.episodeCount == that.getEpisodeCount()
                    && this.seasonCount == that.getSeasonCount()
                    && (this.year == null ? that.getYear() == null : this.year.equals(that.getYear()))
                    && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
                    && (this.language == null ? that.getLanguage() == null : this.language.equals(that.getLanguage()))
                    && (this.certificate == null ? that.getCertificate() == null : this.certificate.equals(that.getCertificate()))
                    && (this.cast == null ? that.getCast() == null : this.cast.equals(that.getCast()))
                    && (this.director == null ? that.getDirector() == null : this.director.equals(that.getDirector()))
                    && (this.creator == null ? that.getCreator() == null : this.creator.equals(that.getCreator()))
                    && (this.favourite == null ? that.getFavourite() == null : this.favourite.equals(that.getFavourite()))
                    && this.followed == that.isFollowed()
                    && this.recommendations.equals(that.getRecommendations())
                    && this.items.equals(that.getItems())
                    && (this.streamFormat == null ? that.getStreamFormat() == null : this.streamFormat.equals(that.getStreamFormat()))
                    && (this.posterUrl == null ? that.getPosterUrl() == null : this.posterUrl.equals(that.getPosterUrl()))
                    && (this.bannerUrl == null ? that.getBannerUrl() == null : this.bannerUrl.equals(that.getBannerUrl()))
                    && (this.logoUrl == null ? that.getLogoUrl() == null : this.logoUrl.equals(that.getLogoUrl()))
                    && (this.channelName == null ? that.getChannelName() == null : this.channelName.equals(that.getChannelName()))
                    && (this.providerSeriesId == null ? that.getProviderSeriesId() == null : this.providerSeriesId.equals(that.getProviderSeriesId()))
                    && (this.episodesAsString == null ? that.getEpisodesAsString() == null : this.episodesAsString.equals(that.getEpisodesAsString()))
                    && (this.filteredRatingPercentage == null ? that.getFilteredRatingPercentage() == null : this.filteredRatingPercentage.equals(that.getFilteredRatingPercentage()))
                    && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
                    && (this.badgeUrl == null ? that.getBadgeUrl() == null : this.badgeUrl.equals(that.getBadgeUrl()))
                    && (this.colorPalette == null ? that.getColorPalette() == null : this.colorPalette.equals(that.getColorPalette()));
        }
        // Anything that is not a Series, null included, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme over the same 32 fields as equals, so
        // the two stay consistent. A null field adds 0.
        int h = 1;
        h *= 1000003;
        h ^= (id == null) ? 0 : id.hashCode();
        // With a null id, h goes from 1 to 1000003, stays 1000003 after XOR 0, then becomes
        // -721379959 at the next multiply, because 1000006000009 does not fit an int and wraps.
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (slug == null) ? 0 : slug.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (imageUrl == null) ? 0 : imageUrl.hashCode();
        h *= 1000003;
        h ^= (rating == null) ? 0 : rating.hashCode();
        h *= 1000003;
        h ^= (genre == null) ? 0 : genre.hashCode();
        h *= 1000003;
        // seasons is nullable, unlike recommendations and items, so it gets the 0-for-null guard.
        h ^= (seasons == null) ? 0 : seasons.hashCode();
        h *= 1000003;
        h ^= episodeCount;
        h *= 1000003;
        h ^= seasonCount;
        h *= 1000003;
        h ^= (year == null) ? 0 : year.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (language == null) ? 0 : language.hashCode();
        h *= 1000003;
        h ^= (certificate == null) ? 0 : certificate.hashCode();
        h *= 1000003;
        h ^= (cast == null) ? 0 : cast.hashCode();
        h *= 1000003;
        h ^= (director == null) ? 0 : director.hashCode();
        h *= 1000003;
        h ^= (creator == null) ? 0 : creator.hashCode();
        h *= 1000003;
        h ^= (favourite == null) ? 0 : favourite.hashCode();
        h *= 1000003;
        // followed adds 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        h ^= followed ? 1231 : 1237;
        h *= 1000003;
        // No null guard is needed here because the constructor rejects a null list.
        h ^= recommendations.hashCode();
        h *= 1000003;
        h ^= items.hashCode();
        h *= 1000003;
        h ^= (streamFormat == null) ? 0 : streamFormat.hashCode();
        h *= 1000003;
        h ^= (posterUrl == null) ? 0 : posterUrl.hashCode();
        h *= 1000003;
        h ^= (bannerUrl == null) ? 0 : bannerUrl.hashCode();
        h *= 1000003;
        h ^= (logoUrl == null) ? 0 : logoUrl.hashCode();
        h *= 1000003;
        h ^= (channelName == null) ? 0 : channelName.hashCode();
        h *= 1000003;
        h ^= (providerSeriesId == null) ? 0 : providerSeriesId.hashCode();
        h *= 1000003;
        h ^= (episodesAsString == null) ? 0 : episodesAsString.hashCode();
        h *= 1000003;
        h ^= (filteredRatingPercentage == null) ? 0 : filteredRatingPercentage.hashCode();
        h *= 1000003;
        h ^= (subtitle == null) ? 0 : subtitle.hashCode();
        h *= 1000003;
        h ^= (badgeUrl == null) ? 0 : badgeUrl.hashCode();
        h *= 1000003;
        h ^= (colorPalette == null) ? 0 : colorPalette.hashCode();
        return h;
    }

    @Override
    public Series.Builder toBuilder() {
        // Starts a Builder from this Series' values. For example,
        // series.toBuilder().setTitle(t).build() gives a Series that differs only in title.
        return new Builder(this);
    }

    /**
     * Mutable and reusable: setters overwrite and return this, and build() reads whatever is set
     * at that moment, so one Builder can produce several Series.
     */
    static final class Builder extends Series.Builder {

        private String id;
        private String title;
        private String slug;
        private String description;
        private String imageUrl;
        private String rating;
        private String genre;
        /**
         * The references here carry no null checks of their own; only the two list setters refuse
         * null.
         */
        private List<Season> seasons;
        /**
         * episodeCount, seasonCount and followed are boxed so that null means never set, which
         * build() reports. An explicit 0 or false is accepted.
         */
        private Integer episodeCount;
        private Integer seasonCount;
        private String year;
        private String country;
        private String language;
        private String certificate;
        private String cast;
        private String director;
        private String creator;
        private ObservableBoolean favourite;
        private Boolean followed;
        private List<Recommendation> recommendations;
        private List<SeriesItem> items;
        private HDStreamFormatVod streamFormat;
        private String posterUrl;
        private String bannerUrl;
        private String logoUrl;
        private String channelName;
        private String providerSeriesId;
        private String episodesAsString;
        private String filteredRatingPercentage;
        private String subtitle;
        private String badgeUrl;
        private ColorPalette colorPalette;

        /**
         * Package-private. Every field starts null, so all five required properties must be set
         * before build().
         */
        Builder() {
        }

        /**
         * Copies references, not contents: the new Builder shares the source's lists,
         * ObservableBoolean, stream format and palette. Because source can be any Series, a source
         * whose getRecommendations() or getItems() returns null leaves that field null until
         * build() reports it.
         */
        private Builder(Series source) {
            this.id = source.getId();
            this.title = source.getTitle();
            this.slug = source.getSlug();
            this.description = source.getDescription();
            this.imageUrl = source.getImageUrl();
            this.rating = source.getRating();
            this.genre = source.getGenre();
            // seasons is taken as a reference too, so it may still be null after toBuilder().
            this.seasons = source.getSeasons();
            // Autoboxing turns the source's ints and boolean into non-null boxes, so a Builder
            // made here already passes those three checks in build().
            this.episodeCount = source.getEpisodeCount();
            this.seasonCount = source.getSeasonCount();
            this.year = source.getYear();
            this.country = source.getCountry();
            this.language = source.getLanguage();
            this.certificate = source.getCertificate();
            this.cast = source.getCast();
            this.director = source.getDirector();
            this.creator = source.getCreator();
            // When source is this class, getFavourite() returns its field, so the original and the
            // rebuilt Series share one favourite state.
            this.favourite = source.getFavourite();
            this.followed = source.isFollowed();
            // A source built through this class never has null lists, so in that case these two
            // lines copy non-null values.
            this.recommendations = source.getRecommendations();
            this.items = source.getItems();
            this.streamFormat = source.getStreamFormat();
            this.posterUrl = source.getPosterUrl();
            this.bannerUrl = source.getBannerUrl();
            this.logoUrl = source.getLogoUrl();
            this.channelName = source.getChannelName();
            this.providerSeriesId = source.getProviderSeriesId();
            this.episodesAsString = source.getEpisodesAsString();
            this.filteredRatingPercentage = source.getFilteredRatingPercentage();
            this.subtitle = source.getSubtitle();
            this.badgeUrl = source.getBadgeUrl();
            // For a source built through this class, the Builder now matches it field for field,
            // so build() with no setter calls gives a Series equal to source.
            this.colorPalette = source.getColorPalette();
        }

        /**
         * Each setter overwrites its field and returns this; the last value set for a property
         * wins.
         */
        @Override
        public Series.Builder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public Series.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Series.Builder setSlug(String slug) {
            this.slug = slug;
            return this;
        }

        @Override
        public Series.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        @Override
        public Series.Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public Series.Builder setRating(String rating) {
            this.rating = rating;
            return this;
        }

        @Override
        public Series.Builder setGenre(String genre) {
            this.genre = genre;
            return this;
        }

        /**
         * Takes the list as given, null included; the built Series holds that same list.
         */
        @Override
        public Series.Builder setSeasons(List<Season> seasons) {
            this.seasons = seasons;
            return this;
        }

        /**
         * Boxes the int, so even setEpisodeCount(0) marks the property as set.
         */
        @Override
        public Series.Builder setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
            return this;
        }

        @Override
        public Series.Builder setSeasonCount(int seasonCount) {
            this.seasonCount = seasonCount;
            return this;
        }

        @Override
        public Series.Builder setYear(String year) {
            this.year = year;
            return this;
        }

        @Override
        public Series.Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        @Override
        public Series.Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public Series.Builder setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        @Override
        public Series.Builder setCast(String cast) {
            this.cast = cast;
            return this;
        }

        @Override
        public Series.Builder setDirector(String director) {
            this.director = director;
            return this;
        }

        @Override
        public Series.Builder setCreator(String creator) {
            this.creator = creator;
            return this;
        }

        /**
         * Stores the given ObservableBoolean itself, so the built Series shares it with the
         * caller.
         */
        @Override
        public Series.Builder setFavourite(ObservableBoolean favourite) {
            this.favourite = favourite;
            return this;
        }

        /**
         * setFollowed(false) also counts as set, since the Boolean box is non-null.
         */
        @Override
        public Series.Builder setFollowed(boolean followed) {
            this.followed = followed;
            return this;
        }

        /**
         * Fails at the setter instead of at build(), so the stack trace points at the caller that
         * passed null.
         */
        @Override
        public Series.Builder setRecommendations(List<Recommendation> recommendations) {
            if (recommendations == null) {
                throw new NullPointerException("Null recommendations");
            }
            this.recommendations = recommendations;
            return this;
        }

        @Override
        public Series.Builder setItems(List<SeriesItem> items) {
            if (items == null) {
                throw new NullPointerException("Null items");
            }
            this.items = items;
            return this;
        }

        /**
         * Stores the format object itself, null allowed.
         */
        @Override
        public Series.Builder setStreamFormat(HDStreamFormatVod streamFormat) {
            this.streamFormat = streamFormat;
            return this;
        }

        @Override
        public Series.Builder setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        @Override
        public Series.Builder setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        @Override
        public Series.Builder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        @Override
        public Series.Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        @Override
        public Series.Builder setProviderSeriesId(String providerSeriesId) {
            this.providerSeriesId = providerSeriesId;
            return this;
        }

        @Override
        public Series.Builder setEpisodesAsString(String episodesAsString) {
            this.episodesAsString = episodesAsString;
            return this;
        }

        @Override
        public Series.Builder setFilteredRatingPercentage(String filteredRatingPercentage) {
            this.filteredRatingPercentage = filteredRatingPercentage;
            return this;
        }

        @Override
        public Series.Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        @Override
        public Series.Builder setBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
            return this;
        }

        /**
         * null is allowed, and it is what a new Builder holds if this setter is never called.
         */
        @Override
        public Series.Builder setColorPalette(ColorPalette colorPalette) {
            this.colorPalette = colorPalette;
            return this;
        }

        @Override
        public Series build() {
            // Gathers every missing required property before throwing. A fresh Builder with only
            // setTitle called fails with "Missing required properties: episodeCount seasonCount
            // followed recommendations items".
            String missing = "";
            // The checks run in a fixed order, which sets the order of the names in the message.
            if (this.episodeCount == null) {
                missing += " episodeCount";
            }
            if (this.seasonCount == null) {
                missing += " seasonCount";
            }
            if (this.followed == null) {
                missing += " followed";
            }
            if (this.recommendations == null) {
                missing += " recommendations";
            }
            if (this.items == null) {
                missing += " items";
            }
            // Throws IllegalStateException only when at least one name was appended.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every reference except the two lists may be null here; both lists were checked
            // above.
            return new AutoValue_Series(
                    this.id,
                    this.title,
                    this.slug,
                    this.description,
                    this.imageUrl,
                    this.rating,
                    this.genre,
                    this.seasons,
                    this.episodeCount,
                    this.seasonCount,
                    this.year,
                    this.country,
                    this.language,
                    this.certificate,
                    this.cast,
                    this.director,
                    this.creator,
                    this.favourite,
                    this.followed,
                    this.recommendations,
                    this.items,
                    this.streamFormat,
                    this.posterUrl,
                    this.bannerUrl,
                    this.logoUrl,
                    this.channelName,
                    this.providerSeriesId,
                    this.episodesAsString,
                    this.filteredRatingPercentage,
                    this.subtitle,
                    this.badgeUrl,
                    this.colorPalette);
        }
    }
}
