/*
 * Adds a gap before every item except the first: on the left for horizontal lists, on top
 * otherwise.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class RailSpacingDecoration(
    private val spacing: Int,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {

        // Example: spacing 16 gives offsets 0, 16 and 16 for three items.
        if (itemPosition != 0) {
            when (orientation) {
                RecyclerView.HORIZONTAL -> outRect.set(spacing, 0, 0, 0)
                else -> {
                    outRect.set(0, spacing, 0, 0)
                }
            }
        }
    }
}
