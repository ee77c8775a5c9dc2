/*
 * Builds a rail tile for linear content. It inflates its own layout into itself, clipping children
 * to the background outline. On bind it lets the base class set the title, premium badge and
 * image, then fills in time info, watch progress and start time; each of these is hidden when its
 * value is missing.
 */
package com.selnelix.corecomponents.view.collections.rail.cell

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.shelf.ShelfLayout

/**
 * [RailCellView] for a linear tile that also shows time information.
 */
class LinearTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RailCellView(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.LARGE

    init {
        inflate(context, R.layout.collection_tile_linear, this).apply { clipToOutline = true }
    }

    /**
     * The order matters only in that super.bind runs first. The update scope it checks decides
     * whether the image is reloaded, and the later setters touch separate views.
     */
    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        super.bind(asset, location)
        setTimeInfo(asset.timeInfo)
        onAssetBound(asset)
        setProgress(asset.progress)
        setTime(asset.startTimeString)
    }

    /**
     * If the layout has no tile_time view, nothing happens. A null or blank start time hides the
     * view.
     */
    private fun setTime(time: String?) {
        findViewById<TextView?>(R.id.tile_time)?.apply {
            setTextWithVisibility(time)
        }
    }
}
