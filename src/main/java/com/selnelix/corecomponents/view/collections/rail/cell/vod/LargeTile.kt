/*
 * Large-shelf VOD tile: it inflates its layout into itself with outline clipping, then gives the
 * VodTile parent the LARGE logo location and a large-tile content font size.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import com.selnelix.domain.shelf.ShelfLayout

class LargeTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VodTile(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first read, then reused by the getter on every later call.
     */
    private val tileContentFontSize by lazy { resources.getDimension(R.dimen.manhattan_collection_large_tile_content) }
    override val channelLogoLocation: ShelfLayout = ShelfLayout.LARGE
    override val contentFontSize: Float get() = tileContentFontSize

    init {
        inflate(context, R.layout.collection_tile_large, this).clipToOutline = true
    }
}
