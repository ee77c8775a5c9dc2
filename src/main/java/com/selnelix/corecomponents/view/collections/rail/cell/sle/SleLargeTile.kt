/*
 * A large live-event tile. It inflates its layout when constructed and reports the large shelf
 * layout for the logo. After SleTile's binding, it also shows the timer icon only when the stage
 * equals the upcoming label.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.shelf.ShelfLayout

class SleLargeTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SleTile(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.LARGE

    init {
        FrameLayout.inflate(context, R.layout.collection_tile_sle_large, this).apply {
            clipToOutline = true
        }
    }

    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        super.bind(asset, location)
        // This runs after super.bind, so the timer visibility is set for each asset, and any other
        // stage, including null, hides it.
        setUpcomingTimer(asset.eventStage)
    }
}
