/*
 * Maps a watchlist item onto a large-cornered grid tile model, copying its image, title, rating,
 * badge, genre, seasons, year and duration field by field.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.paged.WatchListItem
import de.sky.online.R

open class ContentRowTileConverter : ListConverter<WatchListItem, AssetCellUiModel>() {

    override fun convert(toBeTransformed: WatchListItem): AssetCellUiModel {
        // Unnamed arguments fill their parameters by position, so the nulls and true must stay in
        // the order the constructor declares.
        return AssetCellUiModel(
            assetImageUrl = toBeTransformed.imageUrl,
            title = toBeTransformed.title,
            filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.rating),
            ratingIconUrl = toBeTransformed.badge,
            genre = toBeTransformed.genre,
            null,
            seasonCount = toBeTransformed.seasons,
            year = toBeTransformed.year,
            null,
            channelUrl = toBeTransformed.duration,
            true,
            R.dimen.grid_tile_large_corners,
            null)
    }
}
