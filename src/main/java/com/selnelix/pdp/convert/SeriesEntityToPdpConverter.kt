/*
 * Builds a BasePdpUiModel from a Series2. Series fields such as seasons, episode counts, season
 * views and section navigation are copied, and the programme-only fields are set to neutral
 * values. Only the genre string is reshaped, to its first comma-separated item.
 */
package com.selnelix.pdp.convert

import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.Series2
import com.selnelix.pdp.BasePdpUiModel

/**
 * Maps a Series2 entity to a base PDP UI model.
 */
class SeriesEntityToPdpConverter : ListConverter<Series2, BasePdpUiModel>() {
    override fun map(toBeTransformed: Series2): BasePdpUiModel {
        // The watch-now and episodes buttons are always shown. Progress and star rating are zero,
        // the subtitle badge is off, and duration, year, both rating percentages and cast are
        // empty strings. synopsisLong fills both synopsisLong and synopsisMedium, and ageRatingTxt
        // takes the certification while classification keeps the classification.
        return BasePdpUiModel(
            title = toBeTransformed.title,
            synopsisLong = toBeTransformed.synopsisLong,
            assetLandscapeImageUrl = toBeTransformed.landscapeImageUrl,
            assetPortraitImageUrl = toBeTransformed.portraitImageUrl,
            classification = toBeTransformed.classification,
            darkChannelLogoUrlTemplate = toBeTransformed.channelLogoUrlDark,
            lightChannelLogoUrlTemplate = toBeTransformed.channelLogoUrlLight,
            showWatchNowButton = true,
            progressPercentage = 0,
            starRating = 0f,
            durationTxt = "",
            yearOfRelease = "",
            ageRatingTxt = toBeTransformed.certification,
            shouldShowSubtitleBadge = false,
            ratingPercentage = "",
            rottenTomatoesFilteredRatingPercentage = "",
            cast = "",
            genres = toBeTransformed.genres.firstCommaSeparatedItem(),
            availability = toBeTransformed.availabilityTxt,
            channelName = toBeTransformed.channelName,
            seasons = toBeTransformed.seasons,
            noOfAvailableSeasons = toBeTransformed.noOfAvailableSeasons,
            noOfEpisodes = toBeTransformed.noOfEpisodes,
            seasonsAsString = toBeTransformed.seasonsAsString,
            episodesAsString = toBeTransformed.episodesAsString,
            synopsis = toBeTransformed.synopsis,
            isAssetInTheWatchlist = toBeTransformed.isAssetInTheWatchlist,
            showSeriesButtons = toBeTransformed.showSeriesButtons,
            promoText = toBeTransformed.promoText,
            recommendations = toBeTransformed.recommendations,
            shortforms = toBeTransformed.shortforms,
            seasonsViews = toBeTransformed.seasonsViews,
            channelImageUrlAlt = toBeTransformed.channelImageUrlAlt,
            availableSeasonCount = toBeTransformed.availableSeasonCount,
            channelLogoHeightPercentage = toBeTransformed.channelLogoHeightPercentage,
            backgroundUrl = toBeTransformed.backgroundUrl,
            synopsisMedium = toBeTransformed.synopsisLong,
            sectionNavigation = toBeTransformed.sectionNavigation,
            type = toBeTransformed.type,
            showEpisodesButton = true,
        )
    }

    /**
     * split always returns at least one element, so it[0] cannot fail. For example, "Drama,Comedy"
     * gives "Drama", "" gives "", and a null string stays null.
     */
    private fun String?.firstCommaSeparatedItem() = this?.split(",")?.let { it[0] }
}
