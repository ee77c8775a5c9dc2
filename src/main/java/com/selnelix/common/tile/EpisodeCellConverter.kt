/*
 * Builds a grid cell model from an Episode. The season slot holds a season and episode label, and
 * the duration slot holds the length in whole minutes. Unlike the other tile converters, it also
 * fills in age rating, availability, long synopsis and both episode titles.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.episode.model.Episode
import com.selnelix.domain.convert.ListConverter
import de.sky.online.R

internal open class EpisodeCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * The prefixes and suffix used by the label and duration formatters below.
     */
    private val seasonPrefix = "S"
    private val episodePrefix = "E"
    private val minutesSuffix = "m"
    private val emptyString = ""

    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as Episode)

    open fun toCellUiModel(toBeTransformed: Episode): AssetCellUiModel {
        // pdpAvailabilityInfo is preferred, and availabilityInfo is used only when
        // pdpAvailabilityInfo is null.
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.imageUrl,
            title = toBeTransformed.episodeName,
            filteredRatingPercentage = null,
            ratingIconUrl = null,
            genre = null,
            subGenre = "",
            seasonCount = formatEpisodeLabel(toBeTransformed),
            year = "",
            duration = formatDuration(toBeTransformed),
            channelUrl = toBeTransformed.channelName,
            showGradient = true,
            cornerRadius = R.dimen.grid_tile_large_corners,
            ageRating = toBeTransformed.certification,
            availability = toBeTransformed.pdpAvailabilityInfo ?: toBeTransformed.availabilityInfo,
            description = toBeTransformed.synopsisLong,
            episodeTitle = toBeTransformed.episodeTitle,
            pdpEpisodeTitle = toBeTransformed.pdpEpisodeTitle,
            progress = toBeTransformed.progress
        )
    }

    /**
     * Season 2, episode 5 gives "S2 E5"; the numbers are inserted as they are, with no padding.
     */
    private fun formatEpisodeLabel(episode: Episode): String =
        "$seasonPrefix${episode.seasonNumber} $episodePrefix${episode.number}"

    // Whole minutes of the duration, e.g. "45m"
    private fun formatDuration(episode: Episode): String =
        "${episode.durationSeconds / 60}${minutesSuffix}".takeIf { it != null } ?: emptyString
}
