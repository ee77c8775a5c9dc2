/*
 * Maps a shortform item onto a large-cornered grid tile model with its image, title, first genre
 * and channel logo.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ListConverter
import com.selnelix.pdp.convert.firstItem
import de.sky.online.R

open class ListingTileConverter : ListConverter<Shortform, AssetCellUiModel>() {

    override fun convert(toBeTransformed: Shortform): AssetCellUiModel {
        // Rating, rating icon, season count and year are always empty strings rather than null, so
        // the tile shows none of them for shortform items.
        return AssetCellUiModel(
                assetImageUrl = toBeTransformed.landscapeImageUrl,
                title = toBeTransformed.title,
                filteredRatingPercentage = "",
                ratingIconUrl = "",
                genre = toBeTransformed.genres.firstItem(),
                "",
                seasonCount = "",
                year = "",
                null,
                channelUrl = toBeTransformed.channelLogoUrlLight,
                true,
                R.dimen.grid_tile_large_corners)
    }
}
