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
            imageUrl = toBeTransformed.imageUrl(),
            titleText = toBeTransformed.title(),
            scoreText = PercentFormat.appendPercent(toBeTransformed.score()),
            linkText = toBeTransformed.linkText(),
            linkImage = toBeTransformed.linkImage(),
            topText = null,
            season = null,
            channelName = toBeTransformed.channelName(),
            bottomText = null,
            channelTitle = toBeTransformed.channelTitle(),
            showBoxartOverlaySpinner = true,
            uuid = toBeTransformed.progress(),
            radiusBottomEnd = R.dimen.grid_tile_large_corners
        )
    }
}
