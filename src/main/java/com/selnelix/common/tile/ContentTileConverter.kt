/*
 * Maps a recommendation onto a large-cornered grid tile model, showing the season count only for
 * catalogue series and the year only for programme assets.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListConverter
import com.selnelix.pdp.convert.firstItem
import de.sky.online.R

open class ContentTileConverter : ListConverter<Recommendation2, AssetCellUiModel>() {


    override fun convert(toBeTransformed: Recommendation2): AssetCellUiModel {
        val catalogItemType = toBeTransformed.catalogItemType

        // For example, a series gets its seasons text and a null year, a programme gets its year
        // and null seasons, and any other type leaves both null.
        val seasons = if (catalogItemType == ContentType.TYPE_CATALOGUE_SERIES.value) {
            toBeTransformed.seasonsAsString
        } else null

        val year = if (catalogItemType == ContentType.TYPE_ASSET_PROGRAMME.value) {
            toBeTransformed.year
        } else null

        // The genre shown is whatever firstItem gives for the genre list.
        return AssetCellUiModel(
                assetImageUrl = toBeTransformed.landscapeImageUrl,
                title = toBeTransformed.title,
                filteredRatingPercentage = PercentFormat.appendPercent(toBeTransformed.filteredRatingPercentage),
                ratingIconUrl = toBeTransformed.ratingIconUrl,
                genre = toBeTransformed.genres.firstItem(),
                "",
                seasonCount = seasons,
                year = year,
                null,
                channelUrl = toBeTransformed.channelLogoUrlLight,
                true,
                R.dimen.grid_tile_large_corners)
    }
}
