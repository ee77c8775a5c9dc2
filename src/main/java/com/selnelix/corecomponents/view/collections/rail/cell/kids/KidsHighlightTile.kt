/*
 * A kids rail tile for the highlights layout. It inflates its own layout into itself when
 * constructed and reports the highlights shelf layout as its logo location, while KidsTile does
 * all the binding.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.kids

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selnelix.domain.shelf.ShelfLayout

class KidsHighlightTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KidsTile(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.HIGHLIGHTS

    init {
        FrameLayout.inflate(context, R.layout.collection_tile_kids_highlight, this).apply {
            // inflate was given this tile as root, so it returns the tile itself, and the clipping
            // applies to the whole tile.
            clipToOutline = true
        }
    }
}
