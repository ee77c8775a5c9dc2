package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.content.model.Episode
import com.selnelix.domain.convert.ListConverter
import de.sky.online.R

internal open class EpisodeCellConverter : ListConverter<Any, AssetCellUiModel>() {

    private val seasonPrefix = "S"
    private val episodePrefix = "E"
    private val minutesSuffix = "m"
    private val emptyString = ""

    /**
     * Any input that is not an Episode throws ClassCastException.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as Episode)

    open fun toCellUiModel(toBeTransformed: Episode): AssetCellUiModel {
        return AssetCellUiModel(
            imageUrl = toBeTransformed.imageUrl,
            titleText = toBeTransformed.episodeName,
            scoreText = null,
            linkText = null,
            linkImage = null,
            topText = "",
            season = formatEpisodeLabel(toBeTransformed),
            channelName = "",
            bottomText = formatDuration(toBeTransformed),
            channelTitle = toBeTransformed.channelName,
            showBoxartOverlaySpinner = true,
            radiusBottomEnd = R.dimen.grid_tile_large_corners,
            certification = toBeTransformed.certification,
            availabilityInfo = toBeTransformed.pdpAvailabilityInfo ?: toBeTransformed.availabilityInfo,
            synopsis = toBeTransformed.synopsisLong,
            traitTitle = toBeTransformed.episodeTitle,
            traitInfo = toBeTransformed.pdpEpisodeTitle,
            uuid = toBeTransformed.progress
        )
    }

    /**
     * Season 2, episode 5 gives "S2 E5".
     */
    private fun formatEpisodeLabel(episode: Episode): String =
        "$seasonPrefix${episode.seasonNumber} $episodePrefix${episode.number}"

    // Whole minutes of the duration, e.g. "45m"
    private fun formatDuration(episode: Episode): String =
        "${episode.duration.toInt() / 60}${minutesSuffix}".takeIf { it != null } ?: emptyString
}
