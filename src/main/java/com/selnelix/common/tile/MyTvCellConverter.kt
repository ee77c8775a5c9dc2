/*
 * Builds a grid cell model from a MyTvItem and chooses the title and subtitle by the item's
 * content type. Episodes show their episode title and no subtitle; other items show their title
 * with the channel name as subtitle.
 */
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
                assetImageUrl = imageUrl,
                title = resolveTitle(this),
                filteredRatingPercentage = PercentFormat.appendPercent(filteredRatingPercentage),
                ratingIconUrl = ratingIconUrl,
                genre = genre,
                subGenre = null,
                seasonCount = null,
                year = resolveSubtitle(this),
                duration = null,
                channelUrl = channelLogoUrl,
                showGradient = true,
                progress = progress,
                cornerRadius = R.dimen.grid_tile_large_corners,
                episodeTitle = episodeTitle,
                pdpEpisodeTitle = pdpEpisodeTitle
            )
        }

    /**
     * Any type that ContentType.fromValue does not map to TYPE_ASSET_EPISODE, including
     * unrecognised values, shows the channel name.
     */
    private fun resolveSubtitle(item: MyTvItem): String? =
        if (item.type.let { ContentType.fromValue(it) != ContentType.TYPE_ASSET_EPISODE }) item.channelName else null

    /**
     * A null or blank type falls back to title without calling fromValue; only an episode type
     * switches to episodeTitle.
     */
    private fun resolveTitle(item: MyTvItem): String? =
        if (!item.type.isNullOrBlank() &&
            item.type.let { ContentType.fromValue(it) == ContentType.TYPE_ASSET_EPISODE }
        ) item.episodeTitle else item.title
}
