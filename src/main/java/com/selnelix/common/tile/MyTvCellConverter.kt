package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.data.model.MyTvItem
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListConverter
import de.sky.online.R

internal open class MyTvCellConverter : ListConverter<Any, AssetCellUiModel>() {

    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as MyTvItem)

    open fun toCellUiModel(toBeTransformed: MyTvItem): AssetCellUiModel =
        with(toBeTransformed) {
            AssetCellUiModel(
                imageUrl = imageUrl(),
                titleText = resolveTitle(this),
                scoreText = PercentFormat.appendPercent(score()),
                linkText = linkText(),
                linkImage = linkImage(),
                topText = null,
                season = null,
                channelName = resolveSubtitle(this),
                bottomText = null,
                channelTitle = channelTitle(),
                showBoxartOverlaySpinner = true,
                uuid = progress(),
                radiusBottomEnd = R.dimen.grid_tile_large_corners,
                traitTitle = episodeTitle(),
                traitInfo = pdpEpisodeTitle()
            )
        }

    /**
     * Episodes show no subtitle; every other content type shows the channel name.
     */
    private fun resolveSubtitle(item: MyTvItem): String? =
        if (item.type().let { ContentType.fromValue(it) != ContentType.TYPE_ASSET_EPISODE }) item.channelName() else null

    /**
     * Episodes use their episode title; a null or blank type goes straight to title() without
     * being mapped through ContentType.
     */
    private fun resolveTitle(item: MyTvItem): String? =
        if (!item.type().isNullOrBlank() &&
            item.type().let { ContentType.fromValue(it) == ContentType.TYPE_ASSET_EPISODE }
        ) item.episodeTitle() else item.title()
}
