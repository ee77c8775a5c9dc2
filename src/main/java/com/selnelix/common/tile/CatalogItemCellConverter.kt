/*
 * Builds a grid cell model from a CatalogItem. It copies the image, title, rating, genre and
 * progress, and always requests a gradient and the large tile corner radius.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.data.model.CatalogItem
import com.selnelix.domain.convert.ListConverter
import de.sky.online.R

internal open class CatalogItemCellConverter : ListConverter<Any, AssetCellUiModel>() {

    /**
     * The cast throws ClassCastException for any input that is not a CatalogItem.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed as CatalogItem)

    open fun toCellUiModel(toBeTransformed: CatalogItem): AssetCellUiModel =
        with(toBeTransformed) {
            // A season count of zero or less gives no label; for example, 3 gives "3" and 0 gives
            // null.
            val seasonCount = availableSeasonCount.let {
                if (it > 0) it.toString() else null
            }
            AssetCellUiModel(
                assetImageUrl = imageUrl,
                title = title,
                filteredRatingPercentage = PercentFormat.appendPercent(filteredRatingPercentage),
                ratingIconUrl = ratingIconUrl,
                genre = genre,
                subGenre = null,
                seasonCount = seasonCount,
                year = channelName,
                duration = null,
                channelUrl = channelLogoUrlLight,
                progress = progress,
                showGradient = true,
                cornerRadius = R.dimen.grid_tile_large_corners,
            )
        }
}
