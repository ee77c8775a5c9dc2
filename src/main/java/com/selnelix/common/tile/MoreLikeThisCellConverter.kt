/*
 * Builds a grid cell model from a MoreLikeThisItem. Unlike the other item converters here, it
 * fills the season slot from the item's season() and passes no progress, so the model's default
 * progress applies.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.morelikethis.MoreLikeThisItem
import de.sky.online.R

internal open class MoreLikeThisCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * The cast throws ClassCastException for any input other than a MoreLikeThisItem.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as MoreLikeThisItem)

    open fun toCellUiModel(toBeTransformed: MoreLikeThisItem): AssetCellUiModel {
        // The gradient and large corner radius are the same for every item.
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.description,
            title = toBeTransformed.imageUrl,
            filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.rating),
            ratingIconUrl = toBeTransformed.badge,
            genre = toBeTransformed.genre,
            subGenre = null,
            seasonCount = toBeTransformed.season(),
            year = toBeTransformed.label,
            duration = null,
            channelUrl = toBeTransformed.duration,
            showGradient = true,
            cornerRadius = R.dimen.grid_tile_large_corners,
        )
    }
}
