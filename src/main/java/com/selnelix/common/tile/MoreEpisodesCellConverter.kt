package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.tile.MoreEpisodesItem
import de.sky.online.R

internal open class MoreEpisodesCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * Any input that is not a MoreEpisodesItem throws ClassCastException.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as MoreEpisodesItem)

    open fun toCellUiModel(toBeTransformed: MoreEpisodesItem): AssetCellUiModel {
        // Season and channel name are always null for these cells; the episode title goes in
        // traitTitle.
        return AssetCellUiModel(
            imageUrl = toBeTransformed.imageUrl(),
            titleText = toBeTransformed.title(),
            scoreText = PercentFormat.appendPercent(toBeTransformed.score()),
            linkText = toBeTransformed.linkText(),
            linkImage = toBeTransformed.linkImage(),
            topText = null,
            season = null,
            channelName = null,
            bottomText = null,
            channelTitle = toBeTransformed.channelTitle(),
            showBoxartOverlaySpinner = true,
            uuid = toBeTransformed.progress(),
            radiusBottomEnd = R.dimen.grid_tile_large_corners,
            traitTitle = toBeTransformed.episodeTitle()
        )
    }
}
