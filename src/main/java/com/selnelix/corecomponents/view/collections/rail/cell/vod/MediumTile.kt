/*
 * Medium-shelf VOD tile: it inflates its layout into itself with outline clipping and reports the
 * MEDIUM logo location, leaving the content font size to the parent class.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.vod

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import com.selnelix.domain.shelf.ShelfLayout

class MediumTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VodTile(context, attrs, defStyleAttr) {

    override val channelLogoLocation: ShelfLayout = ShelfLayout.MEDIUM

    init {
        inflate(context, R.layout.collection_tile_medium, this).clipToOutline = true
    }
}
