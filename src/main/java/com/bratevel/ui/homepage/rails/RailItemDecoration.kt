/*
 * Sets the spacing around each item of a rail according to two layouts, a column grid or
 * fixed-size clusters of tiles. The cluster spec decides the layout and whether the device is a
 * tablet and in which orientation. getItemOffsets only picks the branch. Each branch works out an
 * item's column from its position alone and gives edge columns spacing only on their inner side,
 * so the gaps between columns add up to the full spacing.
 */
package com.bratevel.ui.homepage.rails

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 *  Offsets for items laid out either as a grid or as tile clusters.
 */
class RailItemDecoration(private val spacing: Int, private val clusterSpec: ClusterSpec) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        if (clusterSpec.itemOrientation == ItemOrientation.ClusterOrientation) {
            applyTileOffsets(outRect, itemPosition)
        } else {
            applyGridOffsets(outRect, itemPosition)
        }
    }


    private fun applyGridOffsets(outRect: Rect, itemPosition: Int) {

        // Integer division, so an odd spacing loses a pixel: 15 gives 7 per side.
        val HALF_SPACING = spacing / 2

        // Position 0 skips the tablet column rules and falls through to the shared case below,
        // which gives it only bottom spacing.
        if (clusterSpec.isTablet() && itemPosition != 0) {
            if (clusterSpec.isPortrait()) {
                // Counting from position 1, three columns: remainder 1 is the left column, 2 the
                // middle, 0 the right.
                when (itemPosition % 3) {
                    1 -> {
                        outRect.set(0, 0, HALF_SPACING, spacing)
                    }
                    2 -> {
                        outRect.set(HALF_SPACING, 0, HALF_SPACING, spacing)
                    }
                    0 -> {
                        outRect.set(HALF_SPACING, 0, 0, spacing)
                    }
                }
            } else if (clusterSpec.isLandscape()) {
                // Four columns on landscape tablets: remainder 1 is left, 2 and 3 are inner, 0 is
                // right.
                when (itemPosition % 4) {

                    1 -> {
                        outRect.set(0, 0, HALF_SPACING, spacing)
                    }
                    2 -> {
                        outRect.set(HALF_SPACING, 0, HALF_SPACING, spacing)
                    }
                    3 -> {
                        outRect.set(HALF_SPACING, 0, HALF_SPACING, spacing)
                    }
                    0 -> {
                        outRect.set(HALF_SPACING, 0, 0, spacing)
                    }
                }
            }

            return
        }

        when (itemPosition) {
            0 -> {
                outRect.set(0, 0, 0, spacing)
            }
            else -> {
                // Phones use two columns after item 0: with spacing 20, position 3 gets 10 px on
                // the right and position 4 gets 10 px on the left, both with 20 px below.
                when (itemPosition % 2) {

                    0 -> {
                        outRect.set(HALF_SPACING, 0, 0, spacing)
                    }
                    1 -> {
                        outRect.set(0, 0, HALF_SPACING, spacing)
                    }
                }
            }
        }
    }

    private fun applyTileOffsets(outRect: Rect, itemPosition: Int) {
        // With spacing 20, rows are separated by 30 px.
        val ROW_SPACING = (1.5 * spacing).toInt()

        if (clusterSpec.isTablet()) {
            // Unlike the grid, tiles count from position 0: every sixth tile on tablets, and every
            // third on phones, ends a row and gets no right gap.
            if (itemPosition % 6 == 5) {
                outRect.set(0, 0, 0, ROW_SPACING)
            } else {
                outRect.set(0, 0, spacing, ROW_SPACING)
            }
        } else {
            if (itemPosition % 3 == 2) {
                outRect.set(0, 0, 0, spacing)
            } else {
                outRect.set(0, 0, spacing, spacing)
            }
        }
    }

    companion object {}
}
