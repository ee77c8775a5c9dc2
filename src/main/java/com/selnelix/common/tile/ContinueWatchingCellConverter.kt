package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.simple.PlayableItem
import de.sky.online.R

internal open class ContinueWatchingCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * Any input that is not a PlayableItem throws ClassCastException.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as PlayableItem)

    open fun toCellUiModel(toBeTransformed: PlayableItem): AssetCellUiModel {
        // Season, top and bottom text are always null for these cells.
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.imageUrl(),
            title = toBeTransformed.title(),
            filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.score()),
            ratingIconUrl = toBeTransformed.linkText(),
            genre = toBeTransformed.linkImage(),
            subGenre = null,
            seasonCount = null,
            year = toBeTransformed.channelName(),
            duration = null,
            channelUrl = toBeTransformed.channelTitle(),
            showGradient = true,
            progress = toBeTransformed.progress(),
            cornerRadius = R.dimen.grid_tile_large_corners
        )
    }
}
