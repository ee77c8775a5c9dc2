/*
 * Base for VOD rail tiles: bind runs the parent's bind first, then fills the rating, expiry badge,
 * genre, year, season count, a subclass hook and progress, and ends by refreshing the details row.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import android.content.Context
import android.util.AttributeSet
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellView

abstract class VodTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RailCellView(context, attrs, defStyleAttr) {

    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        super.bind(asset, location)

        setTomatoRating(asset.ratingIconUrl, asset.filteredRatingPercentage)
        setExpirationBadge(asset)
        setGenre(asset.genre)
        setYearOfRelease(asset.year, asset.type)
        setNumberOfSeasons(asset.seasonAsString)
        // The hook runs after the text fields are set but before progress is applied and the
        // details row is refreshed.
        onAssetBound(asset)
        setProgress(asset.progress)
        updateDetailsRow()
    }
}
