/*
 * Builds the concrete catalog item value for this package. Its only constructor takes a large set
 * of values: titles, people, ratings, channel logos, images, episode numbering, timing, progress,
 * availability, stream formats and privacy restrictions. It hands every one of them, in the same
 * order, straight to $AutoValue_CatalogItem. No value is checked, converted or defaulted here.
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
 * Declared final and package-private, so only code in com.selnelix.data.model can name it, and no
 * subclass can change how values reach the superclass.
 */
final class AutoValue_CatalogItem extends $AutoValue_CatalogItem {

    /**
     * Every parameter is passed on as received. Reference arguments such as recommendations,
     * colorPalette, both stream formats and privacyRestrictions may be null as far as this
     * constructor goes, and the lists are handed over without being copied here. The primitives
     * (rating as float, logo heights and seconds as double, season, episode, progress and
     * availableSeasonCount as int, and the boolean flags) cannot be null.
     */
    AutoValue_CatalogItem(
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
        // Arguments bind by position, and there are long runs of adjacent String parameters
        // (directors, cast, genres, subText, channelName). Two swapped names would still compile
        // yet store each value in the other's field, so keep this list in the exact order of the
        // superclass constructor when adding or removing a value.
        super(title, duration, recommendations, contentId, directors, cast, genres, subText, channelName, type, rating, ratingPercentage, filteredRatingPercentage, ratingIconUrl, endpoint, isDownloadable, colorPalette, seriesEndpoint, channel, summary, date, synopsisAvailability, listAvailability, channelLogoKey, channelLogoUrlLight, channelLogoUrlDark, catalogueSeriesTitle, classification, channelLogoHeightPercentage, channelLogoPdpHeightPercentage, identifier, synopsisLong, seasonNumber, episodeNumber, startOfCredits, progress, certificate, isHero, startTimeSeconds, durationSeconds, providerSeriesId, serviceKey, portraitImageUrl, landscapeImageUrl, seriesName, yearOfRelease, programUuid, sportsAddToCalendarUrl, startTimeString, endTimeString, timeLeft, isAvailable, genre, availableSeasonCount, sectionNavigation, hdStreamFormatVod, hdStreamFormatLinear, freeWheelCreativeId, isAssetInTheWatchlist, hasSubtitles, privacyRestrictions, channelLogoStyle);
    }
}
