package com.selnelix.pdp.convert

import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.Series2
import com.selnelix.pdp.BasePdpUiModel

/**
 * Maps a Series2 entity to a base PDP UI model.
 */
class SeriesEntityToPdpConverter : ListConverter<Series2, BasePdpUiModel>() {
    /**
     * A series has no single duration, rating, cast or subtitle info, so those fields get fixed
     * empty or zero defaults. The filter button and the episode list are always shown.
     */
    override fun map(toBeTransformed: Series2): BasePdpUiModel {
        // synopsisMedium reuses synopsisLong, and genres keep only the first comma-separated item.
        return BasePdpUiModel(
            title = toBeTransformed.title,
            synopsisLong = toBeTransformed.synopsisLong,
            landscapeImageUrl = toBeTransformed.landscapeImageUrl,
            portraitImageUrl = toBeTransformed.portraitImageUrl,
            classification = toBeTransformed.classification,
            channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
            channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
            isFilterButtonEnabled = true,
            progress = 0,
            rating = 0f,
            duration = "",
            yearOfRelease = "",
            certification = toBeTransformed.certification,
            areSubtitlesAvailable = false,
            ratingPercentage = "",
            rottenTomatoesFilteredRatingPercentage = "",
            castNamesCommaSeparated = "",
            genres = toBeTransformed.genres.firstCommaSeparatedItem(),
            availabilityTxt = toBeTransformed.availabilityTxt,
            channelName = toBeTransformed.channelName,
            seasons = toBeTransformed.seasons,
            noOfSeasons = toBeTransformed.noOfAvailableSeasons,
            noOfEpisodes = toBeTransformed.noOfEpisodes,
            seasonsAsString = toBeTransformed.seasonsAsString,
            episodesAsString = toBeTransformed.episodesAsString,
            synopsis = toBeTransformed.synopsis,
            isAssetInTheWatchlist = toBeTransformed.isAssetInTheWatchlist,
            showSeriesButtons = toBeTransformed.showSeriesButtons,
            promoText = toBeTransformed.promoText,
            recommendations = toBeTransformed.recommendations,
            shortform = toBeTransformed.shortforms,
            seasonsViews = toBeTransformed.seasonsViews,
            channelImageUrlAlt = toBeTransformed.channelImageUrlAlt,
            availableSeasonCount = toBeTransformed.availableSeasonCount,
            channelLogoHeightPercentage = toBeTransformed.channelLogoHeightPercentage,
            backgroundUrl = toBeTransformed.backgroundUrl,
            synopsisMedium = toBeTransformed.synopsisLong,
            sectionNavigation = toBeTransformed.sectionNavigation,
            typeBadge = toBeTransformed.type,
            areEpisodesVisible = true,
        )
    }

    /**
     * split always returns at least one element, so index 0 exists. "Drama,Comedy" gives "Drama",
     * "" gives "", and null stays null.
     */
    private fun String?.firstCommaSeparatedItem() = this?.split(",")?.let { it[0] }
}
