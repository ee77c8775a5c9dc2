/*
 * Builds a grid cell model from a MoreEpisodesItem. The item's subtitle is shown as the episode
 * title, the season, year and duration are left empty, and the gradient and large corners are
 * always set.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.tile.MoreEpisodesItem
import de.sky.online.R

internal open class MoreEpisodesCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * The cast throws for any input that is not a MoreEpisodesItem.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as MoreEpisodesItem)

    open fun toCellUiModel(toBeTransformed: MoreEpisodesItem): AssetCellUiModel {
        // The rating goes through PercentFormat, so null or empty becomes null and "90" becomes
        // "90%".
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.description,
            title = toBeTransformed.imageUrl,
            filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.rating),
            ratingIconUrl = toBeTransformed.badge,
            genre = toBeTransformed.genre,
            subGenre = null,
            seasonCount = null,
            year = null,
            duration = null,
            channelUrl = toBeTransformed.duration,
            showGradient = true,
            progress = toBeTransformed.progress,
            cornerRadius = R.dimen.grid_tile_large_corners,
            episodeTitle = toBeTransformed.subtitle
        )
    }
}
