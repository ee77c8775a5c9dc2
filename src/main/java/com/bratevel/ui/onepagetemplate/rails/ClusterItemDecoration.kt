/*
 * Sets the spacing around each item in a RecyclerView by adding left, right and bottom offsets,
 * and never a top offset. The rule depends on the item's position in the adapter and on the device
 * flags in clusterSpec. Kotlin's indexed assignment `outRect[l, t, r] = b` calls `Rect.set(l, t,
 * r, b)`, so the value after `=` is the bottom offset.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class ClusterItemDecoration(
    private val spacing: Int,
    private val clusterSpec: ClusterSpec
) : RecyclerView.ItemDecoration() {

    companion object {}

    override fun getItemOffsets(
        outRect: Rect,
        itemPosition: Int,
        parent: RecyclerView
    ) {
        // The ClusterOrientation value sends items to the stacked branch, and every other
        // orientation uses the column-based branch.
        if (clusterSpec.itemOrientation == ItemOrientation.ClusterOrientation) {
            applyStackedOffsets(outRect, itemPosition)
        } else {
            applyClusterOffsets(outRect, itemPosition)
        }
    }

    private fun applyClusterOffsets(
        outRect: Rect,
        itemPosition: Int
    ) {
        val halfSpacing = spacing / 2
        // On a tablet, position 0 skips this block and falls through to the else branch, which
        // gives it only a bottom offset; a tablet that is neither landscape nor portrait gets no
        // offsets here.
        if (clusterSpec.isTablet && itemPosition != 0) {
            if (clusterSpec.isLandscape) {
                // The position modulo the column count picks the offset; with spacing 10 and
                // position 4 on a landscape tablet, 4 % 3 = 1 gives left 0, right 5, bottom 10.
                when (itemPosition % 3) {
                    1 -> outRect[0, 0, halfSpacing] = spacing
                    2 -> outRect[halfSpacing, 0, halfSpacing] = spacing
                    0 -> outRect[halfSpacing, 0, 0] = spacing
                }
            } else if (clusterSpec.isPortrait) {
                when (itemPosition % 4) {
                    1 -> outRect[0, 0, halfSpacing] = spacing
                    2 -> outRect[halfSpacing, 0, halfSpacing] = spacing
                    3 -> outRect[halfSpacing, 0, halfSpacing] = spacing
                    0 -> outRect[halfSpacing, 0, 0] = spacing
                }
            }
        } else {
            if (itemPosition != 0) {
                when (itemPosition % 2) {
                    0 -> outRect[halfSpacing, 0, 0] = spacing
                    1 -> outRect[0, 0, halfSpacing] = spacing
                }
            } else {
                outRect[0, 0, 0] = spacing
            }
        }
    }

    private fun applyStackedOffsets(
        outRect: Rect,
        itemPosition: Int
    ) {
        // Tablets use a bottom gap 1.5 times the spacing, truncated to Int: spacing 10 gives 15
        // and spacing 7 gives 10.
        val verticalSpacing = (spacing * 1.5).toInt()
        if (clusterSpec.isTablet) {
            // Positions 5, 11, 17 and so on get no right offset, so each run of six items ends
            // without a trailing gap.
            if (itemPosition % 6 == 5) {
                outRect[0, 0, 0] = verticalSpacing
            } else {
                outRect[0, 0, spacing] = verticalSpacing
            }
        } else {
            if (itemPosition % 3 == 2) {
                outRect[0, 0, 0] = spacing
            } else {
                outRect[0, 0, spacing] = spacing
            }
        }
    }
}
