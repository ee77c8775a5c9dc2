/*
 * Shared base for kids rail tiles. Subclasses supply the inflated layout and the logo location.
 * bind runs the RailCellView binding first and then applies the rating, the expiration badge and
 * the progress from the same asset.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.kids

import android.content.Context
import android.util.AttributeSet
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellView

abstract class KidsTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RailCellView(context, attrs, defStyleAttr) {

    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        // The base binding runs before the kids-specific extras, so those extras are set on top of
        // whatever it applied.
        super.bind(asset, location)
        setTomatoRating(asset.ratingIconUrl, asset.filteredRatingPercentage)
        setExpirationBadge(asset)
        setProgress(asset.progress)
    }
}
