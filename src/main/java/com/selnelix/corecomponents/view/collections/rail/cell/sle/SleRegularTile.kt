/*
 * A medium live-event tile. It inflates its layout when constructed and reports the medium shelf
 * layout for the logo. It adds the upcoming-timer step after SleTile's binding.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.shelf.ShelfLayout

class SleRegularTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SleTile(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.MEDIUM

    init {
        FrameLayout.inflate(context, R.layout.collection_tile_sle, this).apply {
            clipToOutline = true
        }
    }

    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        super.bind(asset, location)
        // The timer is visible only for the upcoming label and is hidden for every other stage,
        // including null.
        setUpcomingTimer(asset.eventStage)
    }
}
