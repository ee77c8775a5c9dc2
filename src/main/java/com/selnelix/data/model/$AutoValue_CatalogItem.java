/*
 * Holds one catalog entry as a fixed set of final values. A nested builder collects them one
 * setter at a time, then hands them all to a new AutoValue_CatalogItem in build. Ten reference
 * values may never be null: both their builder setters and the constructor throw
 * NullPointerException for them. build also insists that every primitive-backed value was set at
 * least once, and throws IllegalStateException naming each one left out. After construction the
 * object only answers getters, while equals, hashCode and toString read every stored value, so all
 * three must be edited together whenever a value is added, removed or renamed.
 */
package com.selnelix.data.model;

import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear;
import com.selnelix.corecomponents.data.model.HDStreamFormatVod;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.domain.convert.ContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the value object, with construction left to subclasses. Every CatalogItem
 * getter is answered from a private final field, so an instance never changes its own references
 * after the constructor returns. equals accepts any CatalogItem, not only instances of this class,
 * because it reads the other side through its getters. Any other CatalogItem implementation must
 * therefore return matching values from those getters and use the same hash recipe, or equal
 * objects could land in different hash buckets.
 */
abstract class $AutoValue_CatalogItem extends CatalogItem {

    /**
     * Never null once the constructor has returned. equals and hashCode call title.equals and
     * title.hashCode without a null guard and rely on this.
     */
    private final String title;
    /**
     * May be null, like every reference field whose constructor parameter is not checked. equals
     * treats two nulls as equal, and hashCode counts a null as zero.
     */
    private final String duration;
    /**
     * The list passed in is kept as the same object, not a copy. Later changes to that list by
     * whoever built this item show up in the getter, in equals and in hashCode.
     */
    private final List<Recommendation> recommendations;
    private final String contentId;
    private final String directors;
    private final String cast;
    private final String genres;
    private final String subText;
    /**
     * Required and non-null, checked both in the builder setter and in the constructor.
     */
    private final String channelName;
    /**
     * Required and non-null. equals compares it with type.equals and hashCode uses type.hashCode,
     * both unguarded.
     */
    private final ContentType type;
    /**
     * A primitive, so it always holds a number. equals compares it by bit pattern, not with ==.
     */
    private final float rating;
    private final String ratingPercentage;
    private final String filteredRatingPercentage;
    private final String ratingIconUrl;
    /**
     * Required and non-null, and compared without a null guard in equals.
     */
    private final String endpoint;
    private final boolean downloadable;
    /**
     * Required and non-null. Its own equals and hashCode decide whether two items with equal other
     * values match.
     */
    private final ColorPalette colorPalette;
    private final String seriesEndpoint;
    private final String channel;
    private final String summary;
    private final String date;
    private final String synopsisAvailability;
    private final String listAvailability;
    private final String channelLogoKey;
    private final String channelLogoUrlLight;
    private final String channelLogoUrlDark;
    private final String catalogueSeriesTitle;
    private final String classification;
    /**
     * A primitive double that is never null. equals compares it by bit pattern, and hashCode folds
     * its 64 bits into 32.
     */
    private final double channelLogoHeightPercentage;
    private final double channelLogoPdpHeightPercentage;
    /**
     * Required and non-null, and included unguarded in equals and hashCode.
     */
    private final String identifier;
    private final String synopsisLong;
    private final int seasonNumber;
    private final int episodeNumber;
    private final double startOfCredits;
    private final int progress;
    private final String certificate;
    private final boolean hero;
    private final double startTimeSeconds;
    private final double durationSeconds;
    private final String providerSeriesId;
    private final String serviceKey;
    private final String portraitImageUrl;
    private final String landscapeImageUrl;
    private final String seriesName;
    private final String yearOfRelease;
    private final String programUuid;
    private final String sportsAddToCalendarUrl;
    private final String startTimeString;
    private final String endTimeString;
    private final String timeLeft;
    /**
     * The constructor parameter is isAvailable, and toString prints this field under the label
     * isAvailable rather than available.
     */
    private final boolean available;
    private final String genre;
    private final int availableSeasonCount;
    private final String sectionNavigation;
    private final HDStreamFormatVod hdStreamFormatVod;
    private final HDStreamFormatLinear hdStreamFormatLinear;
    private final String freeWheelCreativeId;
    private final boolean assetInTheWatchlist;
    private final boolean subtitles;
    /**
     * Declared as the concrete ArrayList type and stored as passed, so it may be null. Its
     * contents are compared element by element through ArrayList.equals.
     */
    private final ArrayList<String> privacyRestrictions;
    private final String channelLogoStyle;

    /**
     * Takes every value positionally, in field declaration order. Many neighbouring parameters are
     * Strings, so swapping two of them still compiles and silently stores each value in the wrong
     * field. Null checks run in parameter order, so when several required values are null only the
     * first is reported: a null title together with a null type throws "Null title". Primitives
     * and nullable references are stored unchecked, so NaN, negative counts or empty strings pass
     * through unchanged.
     */
    $AutoValue_CatalogItem(
            String title,
            String duration,
            List<Recommendation> recommendations,
            String contentId,
            String directors,
            String cast,
            String genres,
            String subText,
            String channelName,
            ContentType type,
            float rating,
            String ratingPercentage,
            String filteredRatingPercentage,
            String ratingIconUrl,
            String endpoint,
            boolean isDownloadable,
            ColorPalette colorPalette,
            String seriesEndpoint,
            String channel,
            String summary,
            String date,
            String synopsisAvailability,
            String listAvailability,
            String channelLogoKey,
            String channelLogoUrlLight,
            String channelLogoUrlDark,
            String catalogueSeriesTitle,
            String classification,
            double channelLogoHeightPercentage,
            double channelLogoPdpHeightPercentage,
            String identifier,
            String synopsisLong,
            int seasonNumber,
            int episodeNumber,
            double startOfCredits,
            int progress,
            String certificate,
            boolean isHero,
            double startTimeSeconds,
            double durationSeconds,
            String providerSeriesId,
            String serviceKey,
            String portraitImageUrl,
            String landscapeImageUrl,
            String seriesName,
            String yearOfRelease,
            String programUuid,
            String sportsAddToCalendarUrl,
            String startTimeString,
            String endTimeString,
            String timeLeft,
            boolean isAvailable,
            String genre,
            int availableSeasonCount,
            String sectionNavigation,
            HDStreamFormatVod hdStreamFormatVod,
            HDStreamFormatLinear hdStreamFormatLinear,
            String freeWheelCreativeId,
            boolean isAssetInTheWatchlist,
            boolean hasSubtitles,
            ArrayList<String> privacyRestrictions,
            String channelLogoStyle) {
        // Rejecting null here keeps equals, hashCode and getTitle free of null handling. Without
        // it, a later equals or hashCode on this item would throw instead of answering.
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        // duration, contentId, directors, cast, genres and subText are stored as given, null
        // included. equals and hashCode then use their null-aware branches for them.
        this.duration = duration;
        // The list reference is kept, not copied. If the caller's list is emptied later,
        // getRecommendations returns the emptied list and the hash of this item changes.
        this.recommendations = recommendations;
        this.contentId = contentId;
        this.directors = directors;
        this.cast = cast;
        this.genres = genres;
        this.subText = subText;
        // The same rule as for title: channelName is read unguarded in equals and hashCode, so
        // null must stop construction here.
        if (channelName == null) {
            throw new NullPointerException("Null channelName");
        }
        this.channelName = channelName;
        // type is compared with type.equals(that.getType()), which would throw on a null receiver,
        // so it is checked first.
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        // Any float is accepted, including NaN and negative values. The primitive parameter cannot
        // carry a missing value, so a missing rating is caught in the builder instead.
        this.rating = rating;
        this.ratingPercentage = ratingPercentage;
        this.filteredRatingPercentage = filteredRatingPercentage;
        this.ratingIconUrl = ratingIconUrl;
        // endpoint joins the non-null group and throws "Null endpoint" when absent.
        if (endpoint == null) {
            throw new NullPointerException("Null endpoint");
        }
        this.endpoint = endpoint;
        // The parameter is isDownloadable, but the stored field is downloadable. toString prints
        // it under the parameter name.
        this.downloadable = isDownloadable;
        // colorPalette must be present, because equals and hashCode delegate to its own methods
        // without a guard.
        if (colorPalette == null) {
            throw new NullPointerException("Null colorPalette");
        }
        this.colorPalette = colorPalette;
        this.seriesEndpoint = seriesEndpoint;
        this.channel = channel;
        this.summary = summary;
        this.date = date;
        this.synopsisAvailability = synopsisAvailability;
        this.listAvailability = listAvailability;
        this.channelLogoKey = channelLogoKey;
        this.channelLogoUrlLight = channelLogoUrlLight;
        // Only the dark logo URL is required; channelLogoUrlLight two lines above is allowed to be
        // null.
        if (channelLogoUrlDark == null) {
            throw new NullPointerException("Null channelLogoUrlDark");
        }
        this.channelLogoUrlDark = channelLogoUrlDark;
        this.catalogueSeriesTitle = catalogueSeriesTitle;
        // classification is required and throws "Null classification" when absent.
        if (classification == null) {
            throw new NullPointerException("Null classification");
        }
        this.classification = classification;
        this.channelLogoHeightPercentage = channelLogoHeightPercentage;
        this.channelLogoPdpHeightPercentage = channelLogoPdpHeightPercentage;
        // identifier is required and, like the others in this group, appears unguarded in equals
        // and hashCode.
        if (identifier == null) {
            throw new NullPointerException("Null identifier");
        }
        this.identifier = identifier;
        this.synopsisLong = synopsisLong;
        // seasonNumber, episodeNumber and progress are plain ints stored without range checks, so
        // zero or negative values are kept exactly as given.
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.startOfCredits = startOfCredits;
        this.progress = progress;
        this.certificate = certificate;
        this.hero = isHero;
        this.startTimeSeconds = startTimeSeconds;
        this.durationSeconds = durationSeconds;
        this.providerSeriesId = providerSeriesId;
        this.serviceKey = serviceKey;
        this.portraitImageUrl = portraitImageUrl;
        this.landscapeImageUrl = landscapeImageUrl;
        this.seriesName = seriesName;
        this.yearOfRelease = yearOfRelease;
        this.programUuid = programUuid;
        this.sportsAddToCalendarUrl = sportsAddToCalendarUrl;
        this.startTimeString = startTimeString;
        // endTimeString is required while startTimeString just above is not. A null start
        // therefore passes, but a null end throws.
        if (endTimeString == null) {
            throw new NullPointerException("Null endTimeString");
        }
        this.endTimeString = endTimeString;
        this.timeLeft = timeLeft;
        this.available = isAvailable;
        this.genre = genre;
        this.availableSeasonCount = availableSeasonCount;
        // sectionNavigation is the last required reference. Of all the null checks in this
        // constructor, this is the final one to run.
        if (sectionNavigation == null) {
            throw new NullPointerException("Null sectionNavigation");
        }
        this.sectionNavigation = sectionNavigation;
        this.hdStreamFormatVod = hdStreamFormatVod;
        this.hdStreamFormatLinear = hdStreamFormatLinear;
        this.freeWheelCreativeId = freeWheelCreativeId;
        this.assetInTheWatchlist = isAssetInTheWatchlist;
        this.subtitles = hasSubtitles;
        // The list is stored by reference and may be null. getPrivacyRestrictions returns the same
        // object.
        this.privacyRestrictions = privacyRestrictions;
        this.channelLogoStyle = channelLogoStyle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public String getDirectors() {
        return directors;
    }

    @Override
    public String getCast() {
        return cast;
    }

    @Override
    public String getGenres() {
        return genres;
    }

    @Override
    public String getSubText() {
        return subText;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public ContentType getType() {
        return type;
    }

    @Override
    public float getRating() {
        return rating;
    }

    @Override
    public String getRatingPercentage() {
        return ratingPercentage;
    }

    @Override
    public String getFilteredRatingPercentage() {
        return filteredRatingPercentage;
    }

    @Override
    public String getRatingIconUrl() {
        return ratingIconUrl;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    @Override
    public String getSeriesEndpoint() {
        return seriesEndpoint;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getSynopsisAvailability() {
        return synopsisAvailability;
    }

    @Override
    public String getListAvailability() {
        return listAvailability;
    }

    @Override
    public String getChannelLogoKey() {
        return channelLogoKey;
    }

    @Override
    public String getChannelLogoUrlLight() {
        return channelLogoUrlLight;
    }

    @Override
    public String getChannelLogoUrlDark() {
        return channelLogoUrlDark;
    }

    @Override
    public String getCatalogueSeriesTitle() {
        return catalogueSeriesTitle;
    }

    @Override
    public String getClassification() {
        return classification;
    }

    @Override
    public double getChannelLogoHeightPercentage() {
        return channelLogoHeightPercentage;
    }

    @Override
    public double getChannelLogoPdpHeightPercentage() {
        return channelLogoPdpHeightPercentage;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getSynopsisLong() {
        return synopsisLong;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public double getStartOfCredits() {
        return startOfCredits;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String getCertificate() {
        return certificate;
    }

    @Override
    public boolean isHero() {
        return hero;
    }

    @Override
    public double getStartTimeSeconds() {
        return startTimeSeconds;
    }

    @Override
    public double getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public String getProviderSeriesId() {
        return providerSeriesId;
    }

    @Override
    public String getServiceKey() {
        return serviceKey;
    }

    @Override
    public String getPortraitImageUrl() {
        return portraitImageUrl;
    }

    @Override
    public String getLandscapeImageUrl() {
        return landscapeImageUrl;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public String getYearOfRelease() {
        return yearOfRelease;
    }

    @Override
    public String getProgramUuid() {
        return programUuid;
    }

    @Override
    public String getSportsAddToCalendarUrl() {
        return sportsAddToCalendarUrl;
    }

    @Override
    public String getStartTimeString() {
        return startTimeString;
    }

    @Override
    public String getEndTimeString() {
        return endTimeString;
    }

    @Override
    public String getTimeLeft() {
        return timeLeft;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public String getGenre() {
        return genre;
    }

    @Override
    public int getAvailableSeasonCount() {
        return availableSeasonCount;
    }

    @Override
    public String getSectionNavigation() {
        return sectionNavigation;
    }

    @Override
    public HDStreamFormatVod getHdStreamFormatVod() {
        return hdStreamFormatVod;
    }

    @Override
    public HDStreamFormatLinear getHdStreamFormatLinear() {
        return hdStreamFormatLinear;
    }

    @Override
    public String getFreeWheelCreativeId() {
        return freeWheelCreativeId;
    }

    @Override
    public boolean isAssetInTheWatchlist() {
        return assetInTheWatchlist;
    }

    @Override
    public boolean hasSubtitles() {
        return subtitles;
    }

    @Override
    public ArrayList<String> getPrivacyRestrictions() {
        return privacyRestrictions;
    }

    @Override
    public String getChannelLogoStyle() {
        return channelLogoStyle;
    }

    @Override
    public String toString() {
        return "CatalogItem{"
                + "title=" + title
                + ", duration=" + duration
                + ", recommendations=" + recommendations
                + ", contentId=" + contentId
                + ", directors=" + directors
                + ", cast=" + cast
                + ", genres=" + genres
                + ", subText=" + subText
                + ", channelName=" + channelName
                + ", type=" + type
                + ", rating=" + rating
                + ", ratingPercentage=" + ratingPercentage
                + ", filteredRatingPercentage=" + filteredRatingPercentage
                + ", ratingIconUrl=" + ratingIconUrl
                + ", endpoint=" + endpoint
                + ", isDownloadable=" + downloadable
                + ", colorPalette=" + colorPalette
                + ", seriesEndpoint=" + seriesEndpoint
                + ", channel=" + channel
                + ", summary=" + summary
                + ", date=" + date
                + ", synopsisAvailability=" + synopsisAvailability
                + ", listAvailability=" + listAvailability
                + ", channelLogoKey=" + channelLogoKey
                + ", channelLogoUrlLight=" + channelLogoUrlLight
                + ", channelLogoUrlDark=" + channelLogoUrlDark
                + ", catalogueSeriesTitle=" + catalogueSeriesTitle
                + ", classification=" + classification
                + ", channelLogoHeightPercentage=" + channelLogoHeightPercentage
                + ", channelLogoPdpHeightPercentage=" + channelLogoPdpHeightPercentage
                + ", identifier=" + identifier
                + ", synopsisLong=" + synopsisLong
                + ", seasonNumber=" + seasonNumber
                + ", episodeNumber=" + episodeNumber
                + ", startOfCredits=" + startOfCredits
                + ", progress=" + progress
                + ", certificate=" + certificate
                + ", isHero=" + hero
                + ", startTimeSeconds=" + startTimeSeconds
                + ", durationSeconds=" + durationSeconds
                + ", providerSeriesId=" + providerSeriesId
                + ", serviceKey=" + serviceKey
                + ", portraitImageUrl=" + portraitImageUrl
                + ", landscapeImageUrl=" + landscapeImageUrl
                + ", seriesName=" + seriesName
                + ", yearOfRelease=" + yearOfRelease
                + ", programUuid=" + programUuid
                + ", sportsAddToCalendarUrl=" + sportsAddToCalendarUrl
                + ", startTimeString=" + startTimeString
                + ", endTimeString=" + endTimeString
                + ", timeLeft=" + timeLeft
                + ", isAvailable=" + available
                + ", genre=" + genre
                + ", availableSeasonCount=" + availableSeasonCount
                + ", sectionNavigation=" + sectionNavigation
                + ", hdStreamFormatVod=" + hdStreamFormatVod
                + ", hdStreamFormatLinear=" + hdStreamFormatLinear
                + ", freeWheelCreativeId=" + freeWheelCreativeId
                + ", isAssetInTheWatchlist=" + assetInTheWatchlist
                + ", hasSubtitles=" + subtitles
                + ", privacyRestrictions=" + privacyRestrictions
                + ", channelLogoStyle=" + channelLogoStyle
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same object is always equal to itself, and the long comparison
        // chain is skipped.
        if (o == this) {
            return true;
        }
        // A null o, or any object that is not a CatalogItem, fails instanceof and falls through to
        // return false.
        if (o instanceof CatalogItem) {
            // The cast is safe because the instanceof test above passed. Every read of the other
            // side goes through its getters.
            CatalogItem that = (CatalogItem) o;
            // Required references are compared with a bare equals, because this side is never
            // null. Nullable ones equal only when both are null or equals agrees. The float rating
            // is compared through floatToIntBits, and the doubles through doubleToLongBits. So NaN
            // matches NaN, but 0.0 and -0.0 differ, since their bit patterns are 0 and 0x80000000
            // for the float. This keeps equals consistent with hashCode, which hashes the same
            // bits.
            return (this.title.equals(that.getTitle()))
                    && (this.duration == null ? that.getDuration() == null : this.duration.equals(that.getDuration()))
                    && (this.recommendations == null ? that.getRecommendations() == null : this.recommendations.equals(that.getRecommendations()))
                    && (this.contentId == null ? that.getContentId() == null : this.contentId.equals(that.getContentId()))
                    && (this.directors == null ? that.getDirectors() == null : this.directors.equals(that.getDirectors()))
                    && (this.cast == null ? that.getCast() == null : this.cast.equals(that.getCast()))
                    && (this.genres == null ? that.getGenres() == null : this.genres.equals(that.getGenres()))
                    && (this.subText == null ? that.getSubText() == null : this.subText.equals(that.getSubText()))
                    && (this.channelName.equals(that.getChannelName()))
                    && (this.type.equals(that.getType()))
                    && (Float.floatToIntBits(this.rating) == Float.floatToIntBits(that.getRating()))
                    && (this.ratingPercentage == null ? that.getRatingPercentage() == null : this.ratingPercentage.equals(that.getRatingPercentage()))
                    && (this.filteredRatingPercentage == null ? that.getFilteredRatingPercentage() == null : this.filteredRatingPercentage.equals(that.getFilteredRatingPercentage()))
                    && (this.ratingIconUrl == null ? that.getRatingIconUrl() == null : this.ratingIconUrl.equals(that.getRatingIconUrl()))
                    && (this.endpoint.equals(that.getEndpoint()))
                    && (this.downloadable == that.isDownloadable())
                    && (this.colorPalette.equals(that.getColorPalette()))
                    && (this.seriesEndpoint == null ? that.getSeriesEndpoint() == null : this.seriesEndpoint.equals(that.getSeriesEndpoint()))
                    && (this.channel == null ? that.getChannel() == null : this.channel.equals(that.getChannel()))
                    && (this.summary == null ? that.getSummary() == null : this.summary.equals(that.getSummary()))
                    && (this.date == null ? that.getDate() == null : this.date.equals(that.getDate()))
                    && (this.synopsisAvailability == null ? that.getSynopsisAvailability() == null : this.synopsisAvailability.equals(that.getSynopsisAvailability()))
                    && (this.listAvailability == null ? that.getListAvailability() == null : this.listAvailability.equals(that.getListAvailability()))
                    && (this.channelLogoKey == null ? that.getChannelLogoKey() == null : this.channelLogoKey.equals(that.getChannelLogoKey()))
                    && (this.channelLogoUrlLight == null ? that.getChannelLogoUrlLight() == null : this.channelLogoUrlLight.equals(that.getChannelLogoUrlLight()))
                    && (this.channelLogoUrlDark.equals(that.getChannelLogoUrlDark()))
                    && (this.catalogueSeriesTitle == null ? that.getCatalogueSeriesTitle() == null : this.catalogueSeriesTitle.equals(that.getCatalogueSeriesTitle()))
                    && (this.classification.equals(that.getClassification()))
                    && (Double.doubleToLongBits(this.channelLogoHeightPercentage) == Double.doubleToLongBits(that.getChannelLogoHeightPercentage()))
                    && (Double.doubleToLongBits(this.channelLogoPdpHeightPercentage) == Double.doubleToLongBits(that.getChannelLogoPdpHeightPercentage()))
                    && (this.identifier.equals(that.getIdentifier()))
                    && (this.synopsisLong == null ? that.getSynopsisLong() == null : this.synopsisLong.equals(that.getSynopsisLong()))
                    && (this.seasonNumber == that.getSeasonNumber())
                    && (this.episodeNumber == that.getEpisodeNumber())
                    && (Double.doubleToLongBits(this.startOfCredits) == Double.doubleToLongBits(that.getStartOfCredits()))
                    && (this.progress == that.getProgress())
                    && (this.certificate == null ? that.getCertificate() == null : this.certificate.equals(that.getCertificate()))
                    && (this.hero == that.isHero())
                    && (Double.doubleToLongBits(this.startTimeSeconds) == Double.doubleToLongBits(that.getStartTimeSeconds()))
                    && (Double.doubleToLongBits(this.durationSeconds) == Double.doubleToLongBits(that.getDurationSeconds()))
                    && (this.providerSeriesId == null ? that.getProviderSeriesId() == null : this.providerSeriesId.equals(that.getProviderSeriesId()))
                    && (this.serviceKey == null ? that.getServiceKey() == null : this.serviceKey.equals(that.getServiceKey()))
                    && (this.portraitImageUrl == null ? that.getPortraitImageUrl() == null : this.portraitImageUrl.equals(that.getPortraitImageUrl()))
                    && (this.landscapeImageUrl == null ? that.getLandscapeImageUrl() == null : this.landscapeImageUrl.equals(that.getLandscapeImageUrl()))
                    && (this.seriesName == null ? that.getSeriesName() == null : this.seriesName.equals(that.getSeriesName()))
                    && (this.yearOfRelease == null ? that.getYearOfRelease() == null : this.yearOfRelease.equals(that.getYearOfRelease()))
                    && (this.programUuid == null ? that.getProgramUuid() == null : this.programUuid.equals(that.getProgramUuid()))
                    && (this.sportsAddToCalendarUrl == null ? that.getSportsAddToCalendarUrl() == null : this.sportsAddToCalendarUrl.equals(that.getSportsAddToCalendarUrl()))
                    && (this.startTimeString == null ? that.getStartTimeString() == null : this.startTimeString.equals(that.getStartTimeString()))
                    && (this.endTimeString.equals(that.getEndTimeString()))
                    && (this.timeLeft == null ? that.getTimeLeft() == null : this.timeLeft.equals(that.getTimeLeft()))
                    && (this.available == that.isAvailable())
                    && (this.genre == null ? that.getGenre() == null : this.genre.equals(that.getGenre()))
                    && (this.availableSeasonCount == that.getAvailableSeasonCount())
                    && (this.sectionNavigation.equals(that.getSectionNavigation()))
                    && (this.hdStreamFormatVod == null ? that.getHdStreamFormatVod() == null : this.hdStreamFormatVod.equals(that.getHdStreamFormatVod()))
                    && (this.hdStreamFormatLinear == null ? that.getHdStreamFormatLinear() == null : this.hdStreamFormatLinear.equals(that.getHdStreamFormatLinear()))
                    && (this.freeWheelCreativeId == null ? that.getFreeWheelCreativeId() == null : this.freeWheelCreativeId.equals(that.getFreeWheelCreativeId()))
                    && (this.assetInTheWatchlist == that.isAssetInTheWatchlist())
                    && (this.subtitles == that.hasSubtitles())
                    && (this.privacyRestrictions == null ? that.getPrivacyRestrictions() == null : this.privacyRestrictions.equals(that.getPrivacyRestrictions()))
                    && (this.channelLogoStyle == null ? that.getChannelLogoStyle() == null : this.channelLogoStyle.equals(that.getChannelLogoStyle()));
        }
        // Reached only when o is not a CatalogItem, which includes the case where o is null.
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1 rather than 0 means that even an all-zero first value still changes the
        // result after the first multiply.
        int h = 1;
        h *= 1000003;
        // A worked step: h is 1 × 1000003 = 1000003 before this line. A title of "A" has hashCode
        // 65, and 1000003 ^ 65 = 999938.
        h ^= this.title.hashCode();
        h *= 1000003;
        // A null duration contributes 0, which is consistent with equals treating two null
        // durations as equal.
        h ^= (duration == null) ? 0 : this.duration.hashCode();
        h *= 1000003;
        h ^= (recommendations == null) ? 0 : this.recommendations.hashCode();
        h *= 1000003;
        h ^= (contentId == null) ? 0 : this.contentId.hashCode();
        h *= 1000003;
        h ^= (directors == null) ? 0 : this.directors.hashCode();
        h *= 1000003;
        h ^= (cast == null) ? 0 : this.cast.hashCode();
        h *= 1000003;
        h ^= (genres == null) ? 0 : this.genres.hashCode();
        h *= 1000003;
        h ^= (subText == null) ? 0 : this.subText.hashCode();
        h *= 1000003;
        h ^= this.channelName.hashCode();
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        // Uses the same bits that equals compares, so NaN hashes consistently and 0.0f and -0.0f
        // hash differently.
        h ^= Float.floatToIntBits(this.rating);
        h *= 1000003;
        h ^= (ratingPercentage == null) ? 0 : this.ratingPercentage.hashCode();
        h *= 1000003;
        h ^= (filteredRatingPercentage == null) ? 0 : this.filteredRatingPercentage.hashCode();
        h *= 1000003;
        h ^= (ratingIconUrl == null) ? 0 : this.ratingIconUrl.hashCode();
        h *= 1000003;
        h ^= this.endpoint.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. A true
        // downloadable contributes 1231 and a false one contributes 1237.
        h ^= this.downloadable ? 1231 : 1237;
        h *= 1000003;
        h ^= this.colorPalette.hashCode();
        h *= 1000003;
        h ^= (seriesEndpoint == null) ? 0 : this.seriesEndpoint.hashCode();
        h *= 1000003;
        h ^= (channel == null) ? 0 : this.channel.hashCode();
        h *= 1000003;
        h ^= (summary == null) ? 0 : this.summary.hashCode();
        h *= 1000003;
        h ^= (date == null) ? 0 : this.date.hashCode();
        h *= 1000003;
        h ^= (synopsisAvailability == null) ? 0 : this.synopsisAvailability.hashCode();
        h *= 1000003;
        h ^= (listAvailability == null) ? 0 : this.listAvailability.hashCode();
        h *= 1000003;
        h ^= (channelLogoKey == null) ? 0 : this.channelLogoKey.hashCode();
        h *= 1000003;
        h ^= (channelLogoUrlLight == null) ? 0 : this.channelLogoUrlLight.hashCode();
        h *= 1000003;
        h ^= this.channelLogoUrlDark.hashCode();
        h *= 1000003;
        h ^= (catalogueSeriesTitle == null) ? 0 : this.catalogueSeriesTitle.hashCode();
        h *= 1000003;
        h ^= this.classification.hashCode();
        h *= 1000003;
        // Folds the 64-bit pattern into 32 bits as Double.hashCode does: the high half is XORed
        // into the low half, and the compound ^= keeps only the low 32 bits. For 1.0 the bits are
        // 0x3FF0000000000000, which fold to 0x3FF00000, or 1072693248.
        h ^= (Double.doubleToLongBits(this.channelLogoHeightPercentage) >>> 32) ^ Double.doubleToLongBits(this.channelLogoHeightPercentage);
        h *= 1000003;
        h ^= (Double.doubleToLongBits(this.channelLogoPdpHeightPercentage) >>> 32) ^ Double.doubleToLongBits(this.channelLogoPdpHeightPercentage);
        h *= 1000003;
        h ^= this.identifier.hashCode();
        h *= 1000003;
        h ^= (synopsisLong == null) ? 0 : this.synopsisLong.hashCode();
        h *= 1000003;
        // An int mixes in directly, so season 0 leaves h unchanged by the XOR, and only the
        // multiply before it moves h.
        h ^= this.seasonNumber;
        h *= 1000003;
        h ^= this.episodeNumber;
        h *= 1000003;
        h ^= (Double.doubleToLongBits(this.startOfCredits) >>> 32) ^ Double.doubleToLongBits(this.startOfCredits);
        h *= 1000003;
        h ^= this.progress;
        h *= 1000003;
        h ^= (certificate == null) ? 0 : this.certificate.hashCode();
        h *= 1000003;
        h ^= this.hero ? 1231 : 1237;
        h *= 1000003;
        h ^= (Double.doubleToLongBits(this.startTimeSeconds) >>> 32) ^ Double.doubleToLongBits(this.startTimeSeconds);
        h *= 1000003;
        h ^= (Double.doubleToLongBits(this.durationSeconds) >>> 32) ^ Double.doubleToLongBits(this.durationSeconds);
        h *= 1000003;
        h ^= (providerSeriesId == null) ? 0 : this.providerSeriesId.hashCode();
        h *= 1000003;
        h ^= (serviceKey == null) ? 0 : this.serviceKey.hashCode();
        h *= 1000003;
        h ^= (portraitImageUrl == null) ? 0 : this.portraitImageUrl.hashCode();
        h *= 1000003;
        h ^= (landscapeImageUrl == null) ? 0 : this.landscapeImageUrl.hashCode();
        h *= 1000003;
        h ^= (seriesName == null) ? 0 : this.seriesName.hashCode();
        h *= 1000003;
        h ^= (yearOfRelease == null) ? 0 : this.yearOfRelease.hashCode();
        h *= 1000003;
        h ^= (programUuid == null) ? 0 : this.programUuid.hashCode();
        h *= 1000003;
        h ^= (sportsAddToCalendarUrl == null) ? 0 : this.sportsAddToCalendarUrl.hashCode();
        h *= 1000003;
        h ^= (startTimeString == null) ? 0 : this.startTimeString.hashCode();
        h *= 1000003;
        h ^= this.endTimeString.hashCode();
        h *= 1000003;
        h ^= (timeLeft == null) ? 0 : this.timeLeft.hashCode();
        h *= 1000003;
        h ^= this.available ? 1231 : 1237;
        h *= 1000003;
        h ^= (genre == null) ? 0 : this.genre.hashCode();
        h *= 1000003;
        h ^= this.availableSeasonCount;
        h *= 1000003;
        // sectionNavigation is hashed without a null check; the constructor rejected null for it.
        h ^= this.sectionNavigation.hashCode();
        h *= 1000003;
        h ^= (hdStreamFormatVod == null) ? 0 : this.hdStreamFormatVod.hashCode();
        h *= 1000003;
        h ^= (hdStreamFormatLinear == null) ? 0 : this.hdStreamFormatLinear.hashCode();
        h *= 1000003;
        h ^= (freeWheelCreativeId == null) ? 0 : this.freeWheelCreativeId.hashCode();
        h *= 1000003;
        h ^= this.assetInTheWatchlist ? 1231 : 1237;
        h *= 1000003;
        h ^= this.subtitles ? 1231 : 1237;
        h *= 1000003;
        // The hash is computed from the list's current contents on every call, so changing the
        // list after insertion into a HashSet or HashMap key slot changes the item's hash.
        h ^= (privacyRestrictions == null) ? 0 : this.privacyRestrictions.hashCode();
        h *= 1000003;
        h ^= (channelLogoStyle == null) ? 0 : this.channelLogoStyle.hashCode();
        // The result is recomputed on every call, never cached, so it always reflects the current
        // state of any stored lists.
        return h;
    }

    /**
     * Collects values in mutable fields until build checks that all required ones are present.
     * Primitive values are held in wrapper types so that null can mean "never set". Setters return
     * the builder itself for chaining, and a later call to the same setter replaces the earlier
     * value.
     */
    static final class Builder extends CatalogItem.Builder {
        /**
         * Starts as null. setTitle rejects null, so a null here at build time means setTitle was
         * never called.
         */
        private String title;
        private String duration;
        private List<Recommendation> recommendations;
        private String contentId;
        private String directors;
        private String cast;
        private String genres;
        private String subText;
        private String channelName;
        private ContentType type;
        /**
         * Boxed so that an unset rating can be told apart from a rating of 0.0. build lists rating
         * as missing while it is still null.
         */
        private Float rating;
        private String ratingPercentage;
        private String filteredRatingPercentage;
        private String ratingIconUrl;
        private String endpoint;
        /**
         * Boxed for the same reason: an explicit setDownloadable(false) stores Boolean.FALSE,
         * which counts as set, while never calling it leaves null.
         */
        private Boolean downloadable;
        private ColorPalette colorPalette;
        private String seriesEndpoint;
        private String channel;
        private String summary;
        private String date;
        private String synopsisAvailability;
        private String listAvailability;
        private String channelLogoKey;
        private String channelLogoUrlLight;
        private String channelLogoUrlDark;
        private String catalogueSeriesTitle;
        private String classification;
        private Double channelLogoHeightPercentage;
        private Double channelLogoPdpHeightPercentage;
        private String identifier;
        private String synopsisLong;
        /**
         * A null here means setSeasonNumber was never called. A call with 0 stores Integer 0,
         * which build accepts.
         */
        private Integer seasonNumber;
        private Integer episodeNumber;
        private Double startOfCredits;
        private Integer progress;
        private String certificate;
        private Boolean hero;
        private Double startTimeSeconds;
        private Double durationSeconds;
        private String providerSeriesId;
        private String serviceKey;
        private String portraitImageUrl;
        private String landscapeImageUrl;
        private String seriesName;
        private String yearOfRelease;
        private String programUuid;
        private String sportsAddToCalendarUrl;
        private String startTimeString;
        private String endTimeString;
        private String timeLeft;
        private Boolean available;
        private String genre;
        private Integer availableSeasonCount;
        private String sectionNavigation;
        private HDStreamFormatVod hdStreamFormatVod;
        private HDStreamFormatLinear hdStreamFormatLinear;
        private String freeWheelCreativeId;
        private Boolean assetInTheWatchlist;
        private Boolean subtitles;
        private ArrayList<String> privacyRestrictions;
        private String channelLogoStyle;

        /**
         * All fields begin null, so every required value must be supplied by a setter before build
         * succeeds.
         */
        Builder() {
        }

        @Override
        public CatalogItem.Builder setTitle(String title) {
            if (title == null) {
                throw new NullPointerException("Null title");
            }
            this.title = title;
            return this;
        }

        @Override
        public CatalogItem.Builder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public CatalogItem.Builder setRecommendations(List<Recommendation> recommendations) {
            this.recommendations = recommendations;
            return this;
        }

        @Override
        public CatalogItem.Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        @Override
        public CatalogItem.Builder setDirectors(String directors) {
            this.directors = directors;
            return this;
        }

        @Override
        public CatalogItem.Builder setCast(String cast) {
            this.cast = cast;
            return this;
        }

        @Override
        public CatalogItem.Builder setGenres(String genres) {
            this.genres = genres;
            return this;
        }

        @Override
        public CatalogItem.Builder setSubText(String subText) {
            this.subText = subText;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelName(String channelName) {
            if (channelName == null) {
                throw new NullPointerException("Null channelName");
            }
            this.channelName = channelName;
            return this;
        }

        @Override
        public CatalogItem.Builder setType(ContentType type) {
            if (type == null) {
                throw new NullPointerException("Null type");
            }
            this.type = type;
            return this;
        }

        @Override
        public CatalogItem.Builder setRating(float rating) {
            this.rating = rating;
            return this;
        }

        @Override
        public CatalogItem.Builder setRatingPercentage(String ratingPercentage) {
            this.ratingPercentage = ratingPercentage;
            return this;
        }

        @Override
        public CatalogItem.Builder setFilteredRatingPercentage(String filteredRatingPercentage) {
            this.filteredRatingPercentage = filteredRatingPercentage;
            return this;
        }

        @Override
        public CatalogItem.Builder setRatingIconUrl(String ratingIconUrl) {
            this.ratingIconUrl = ratingIconUrl;
            return this;
        }

        @Override
        public CatalogItem.Builder setEndpoint(String endpoint) {
            if (endpoint == null) {
                throw new NullPointerException("Null endpoint");
            }
            this.endpoint = endpoint;
            return this;
        }

        @Override
        public CatalogItem.Builder setDownloadable(boolean isDownloadable) {
            this.downloadable = isDownloadable;
            return this;
        }

        @Override
        public CatalogItem.Builder setColorPalette(ColorPalette colorPalette) {
            if (colorPalette == null) {
                throw new NullPointerException("Null colorPalette");
            }
            this.colorPalette = colorPalette;
            return this;
        }

        @Override
        public CatalogItem.Builder setSeriesEndpoint(String seriesEndpoint) {
            this.seriesEndpoint = seriesEndpoint;
            return this;
        }

        @Override
        public CatalogItem.Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        @Override
        public CatalogItem.Builder setSynopsisAvailability(String synopsisAvailability) {
            this.synopsisAvailability = synopsisAvailability;
            return this;
        }

        @Override
        public CatalogItem.Builder setListAvailability(String listAvailability) {
            this.listAvailability = listAvailability;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelLogoUrlLight(String channelLogoUrlLight) {
            this.channelLogoUrlLight = channelLogoUrlLight;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelLogoUrlDark(String channelLogoUrlDark) {
            if (channelLogoUrlDark == null) {
                throw new NullPointerException("Null channelLogoUrlDark");
            }
            this.channelLogoUrlDark = channelLogoUrlDark;
            return this;
        }

        @Override
        public CatalogItem.Builder setClassification(String classification) {
            if (classification == null) {
                throw new NullPointerException("Null classification");
            }
            this.classification = classification;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelLogoHeightPercentage(double channelLogoHeightPercentage) {
            this.channelLogoHeightPercentage = channelLogoHeightPercentage;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelLogoPdpHeightPercentage(double channelLogoPdpHeightPercentage) {
            this.channelLogoPdpHeightPercentage = channelLogoPdpHeightPercentage;
            return this;
        }

        @Override
        public CatalogItem.Builder setIdentifier(String identifier) {
            if (identifier == null) {
                throw new NullPointerException("Null identifier");
            }
            this.identifier = identifier;
            return this;
        }

        @Override
        public CatalogItem.Builder setSynopsisLong(String synopsisLong) {
            this.synopsisLong = synopsisLong;
            return this;
        }

        @Override
        public CatalogItem.Builder setSeasonNumber(int seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        @Override
        public CatalogItem.Builder setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        @Override
        public CatalogItem.Builder setStartOfCredits(double startOfCredits) {
            this.startOfCredits = startOfCredits;
            return this;
        }

        @Override
        public CatalogItem.Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        @Override
        public CatalogItem.Builder setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        @Override
        public CatalogItem.Builder setHero(boolean isHero) {
            this.hero = isHero;
            return this;
        }

        @Override
        public CatalogItem.Builder setStartTimeSeconds(double startTimeSeconds) {
            this.startTimeSeconds = startTimeSeconds;
            return this;
        }

        @Override
        public CatalogItem.Builder setDurationSeconds(double durationSeconds) {
            this.durationSeconds = durationSeconds;
            return this;
        }

        @Override
        public CatalogItem.Builder setProviderSeriesId(String providerSeriesId) {
            this.providerSeriesId = providerSeriesId;
            return this;
        }

        @Override
        public CatalogItem.Builder setServiceKey(String serviceKey) {
            this.serviceKey = serviceKey;
            return this;
        }

        @Override
        public CatalogItem.Builder setPortraitImageUrl(String portraitImageUrl) {
            this.portraitImageUrl = portraitImageUrl;
            return this;
        }

        @Override
        public CatalogItem.Builder setLandscapeImageUrl(String landscapeImageUrl) {
            this.landscapeImageUrl = landscapeImageUrl;
            return this;
        }

        @Override
        public CatalogItem.Builder setSeriesName(String seriesName) {
            this.seriesName = seriesName;
            return this;
        }

        @Override
        public CatalogItem.Builder setYearOfRelease(String yearOfRelease) {
            this.yearOfRelease = yearOfRelease;
            return this;
        }

        @Override
        public CatalogItem.Builder setProgramUuid(String programUuid) {
            this.programUuid = programUuid;
            return this;
        }

        @Override
        public CatalogItem.Builder setSportsAddToCalendarUrl(String sportsAddToCalendarUrl) {
            this.sportsAddToCalendarUrl = sportsAddToCalendarUrl;
            return this;
        }

        @Override
        public CatalogItem.Builder setStartTimeString(String startTimeString) {
            this.startTimeString = startTimeString;
            return this;
        }

        @Override
        public CatalogItem.Builder setEndTimeString(String endTimeString) {
            if (endTimeString == null) {
                throw new NullPointerException("Null endTimeString");
            }
            this.endTimeString = endTimeString;
            return this;
        }

        @Override
        public CatalogItem.Builder setTimeLeft(String timeLeft) {
            this.timeLeft = timeLeft;
            return this;
        }

        @Override
        public CatalogItem.Builder setAvailable(boolean isAvailable) {
            this.available = isAvailable;
            return this;
        }

        @Override
        public CatalogItem.Builder setGenre(String genre) {
            this.genre = genre;
            return this;
        }

        @Override
        public CatalogItem.Builder setAvailableSeasonCount(int availableSeasonCount) {
            this.availableSeasonCount = availableSeasonCount;
            return this;
        }

        @Override
        public CatalogItem.Builder setSectionNavigation(String sectionNavigation) {
            if (sectionNavigation == null) {
                throw new NullPointerException("Null sectionNavigation");
            }
            this.sectionNavigation = sectionNavigation;
            return this;
        }

        @Override
        public CatalogItem.Builder setHdStreamFormatVod(HDStreamFormatVod hdStreamFormatVod) {
            this.hdStreamFormatVod = hdStreamFormatVod;
            return this;
        }

        @Override
        public CatalogItem.Builder setHdStreamFormatLinear(HDStreamFormatLinear hdStreamFormatLinear) {
            this.hdStreamFormatLinear = hdStreamFormatLinear;
            return this;
        }

        @Override
        public CatalogItem.Builder setFreeWheelCreativeId(String freeWheelCreativeId) {
            this.freeWheelCreativeId = freeWheelCreativeId;
            return this;
        }

        @Override
        public CatalogItem.Builder setAssetInTheWatchlist(boolean isAssetInTheWatchlist) {
            this.assetInTheWatchlist = isAssetInTheWatchlist;
            return this;
        }

        @Override
        public CatalogItem.Builder setSubtitles(boolean hasSubtitles) {
            this.subtitles = hasSubtitles;
            return this;
        }

        @Override
        public CatalogItem.Builder setChannelLogoStyle(String channelLogoStyle) {
            this.channelLogoStyle = channelLogoStyle;
            return this;
        }

        @Override
        public CatalogItem build() {
            // Collects the names of unset values, each prefixed with a space. For example, if only
            // rating and isHero are unset, the final message is "Missing required properties:
            // rating isHero".
            String missing = "";
            if (this.title == null) {
                missing += " title";
            }
            if (this.channelName == null) {
                missing += " channelName";
            }
            if (this.type == null) {
                missing += " type";
            }
            // This check must come before the constructor call. Passing a null Float where the
            // constructor expects a float would auto-unbox and throw a bare NullPointerException
            // with no property name.
            if (this.rating == null) {
                missing += " rating";
            }
            if (this.endpoint == null) {
                missing += " endpoint";
            }
            // Reports the value under its parameter name isDownloadable, not under the field name
            // downloadable.
            if (this.downloadable == null) {
                missing += " isDownloadable";
            }
            if (this.colorPalette == null) {
                missing += " colorPalette";
            }
            if (this.channelLogoUrlDark == null) {
                missing += " channelLogoUrlDark";
            }
            if (this.classification == null) {
                missing += " classification";
            }
            // The Double and Integer checks from here down guard the same unboxing step as rating,
            // so every primitive the constructor takes is verified non-null first.
            if (this.channelLogoHeightPercentage == null) {
                missing += " channelLogoHeightPercentage";
            }
            if (this.channelLogoPdpHeightPercentage == null) {
                missing += " channelLogoPdpHeightPercentage";
            }
            if (this.identifier == null) {
                missing += " identifier";
            }
            if (this.seasonNumber == null) {
                missing += " seasonNumber";
            }
            if (this.episodeNumber == null) {
                missing += " episodeNumber";
            }
            if (this.startOfCredits == null) {
                missing += " startOfCredits";
            }
            if (this.progress == null) {
                missing += " progress";
            }
            if (this.hero == null) {
                missing += " isHero";
            }
            if (this.startTimeSeconds == null) {
                missing += " startTimeSeconds";
            }
            if (this.durationSeconds == null) {
                missing += " durationSeconds";
            }
            if (this.endTimeString == null) {
                missing += " endTimeString";
            }
            if (this.available == null) {
                missing += " isAvailable";
            }
            if (this.availableSeasonCount == null) {
                missing += " availableSeasonCount";
            }
            if (this.sectionNavigation == null) {
                missing += " sectionNavigation";
            }
            if (this.assetInTheWatchlist == null) {
                missing += " isAssetInTheWatchlist";
            }
            if (this.subtitles == null) {
                missing += " hasSubtitles";
            }
            // Throws once, listing every missing name together, so a caller sees all gaps in one
            // failure instead of fixing them one at a time.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every required wrapper is non-null at this point, so unboxing into the constructor's
            // primitive parameters cannot fail. The arguments must stay in the constructor's
            // declaration order, because many neighbouring parameters share a type and a swap
            // would still compile.
            return new AutoValue_CatalogItem(
                    this.title,
                    this.duration,
                    this.recommendations,
                    this.contentId,
                    this.directors,
                    this.cast,
                    this.genres,
                    this.subText,
                    this.channelName,
                    this.type,
                    this.rating,
                    this.ratingPercentage,
                    this.filteredRatingPercentage,
                    this.ratingIconUrl,
                    this.endpoint,
                    this.downloadable,
                    this.colorPalette,
                    this.seriesEndpoint,
                    this.channel,
                    this.summary,
                    this.date,
                    this.synopsisAvailability,
                    this.listAvailability,
                    this.channelLogoKey,
                    this.channelLogoUrlLight,
                    this.channelLogoUrlDark,
                    this.catalogueSeriesTitle,
                    this.classification,
                    this.channelLogoHeightPercentage,
                    this.channelLogoPdpHeightPercentage,
                    this.identifier,
                    this.synopsisLong,
                    this.seasonNumber,
                    this.episodeNumber,
                    this.startOfCredits,
                    this.progress,
                    this.certificate,
                    this.hero,
                    this.startTimeSeconds,
                    this.durationSeconds,
                    this.providerSeriesId,
                    this.serviceKey,
                    this.portraitImageUrl,
                    this.landscapeImageUrl,
                    this.seriesName,
                    this.yearOfRelease,
                    this.programUuid,
                    this.sportsAddToCalendarUrl,
                    this.startTimeString,
                    this.endTimeString,
                    this.timeLeft,
                    this.available,
                    this.genre,
                    this.availableSeasonCount,
                    this.sectionNavigation,
                    this.hdStreamFormatVod,
                    this.hdStreamFormatLinear,
                    this.freeWheelCreativeId,
                    this.assetInTheWatchlist,
                    this.subtitles,
                    this.privacyRestrictions,
                    this.channelLogoStyle);
        }
    }

}
