/*
 * Builds a grid cell model from a PlayableItem. The rating goes through PercentFormat, so a null
 * or empty rating gives null and "87" gives "87%". The gradient and large corner radius are always
 * set.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.simple.PlayableItem
import de.sky.online.R

internal open class ContinueWatchingCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * The cast throws ClassCastException for any other input; the type check in the dispatching
     * converter only routes PlayableItem values to toCellUiModel.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as PlayableItem)

    open fun toCellUiModel(toBeTransformed: PlayableItem): AssetCellUiModel {
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.description,
            title = toBeTransformed.imageUrl,
            filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.rating),
            ratingIconUrl = toBeTransformed.badge,
            genre = toBeTransformed.genre,
            subGenre = null,
            seasonCount = null,
            year = toBeTransformed.label,
            duration = null,
            channelUrl = toBeTransformed.duration,
            showGradient = true,
            progress = toBeTransformed.progress,
            cornerRadius = R.dimen.grid_tile_large_corners
        )
    }
}
