/*
 * Adds a gap of space pixels before every item except the first: on the left for horizontal rails
 * and on top otherwise. The gaps therefore fall only between items.
 */
package com.bratevel.ui.homepage.rails

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class RailSpacingDecoration(
    private val space: Int,
    @RecyclerView.Orientation private val orientation: Int
    ) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        when {
            itemPosition == 0 -> return
            orientation == RecyclerView.HORIZONTAL -> outRect.set(space, 0, 0, 0)
            else -> outRect.set(0, space, 0, 0)
        }
    }

}
