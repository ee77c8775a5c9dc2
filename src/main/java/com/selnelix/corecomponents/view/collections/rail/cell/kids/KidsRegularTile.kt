/*
 * A kids rail tile for the medium layout. It inflates its layout into itself when constructed and
 * reports the medium shelf layout for the logo, while KidsTile handles binding.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.kids

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selnelix.domain.shelf.ShelfLayout

class KidsRegularTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KidsTile(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.MEDIUM

    init {
        FrameLayout.inflate(context, R.layout.collection_tile_kids, this).apply {
            // The call returns this tile because it is the root, so the tile itself is clipped to
            // its outline.
            clipToOutline = true
        }
    }
}
