/*
 * A LinearSnapHelper for horizontal rails. It snaps the chosen item's start edge into place and
 * caps fling distance with its own Scroller. findSnapView decides which item to target: the first
 * visible item or the one after it, and no item once the last item is fully shown. The scroller
 * exists only after attachToRecyclerView is called with a non-null view; until then
 * calculateScrollDistance returns zeros. The OrientationHelper is created once and shared by all
 * later calculations.
 */
package com.selnelix.corecomponents.view.collections.rail

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class CollectionSnapHelper : LinearSnapHelper() {

    /**
     * This is cached from the first layout manager passed in and reused even if a different
     * manager is passed later.
     */
    private var orientationHelper: OrientationHelper? = null
    private var scroller: Scroller? = null
    /**
     * The fling end position is clamped to this many pixels in each direction on both axes.
     */
    private val flingBounds = 200

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        recyclerView?.let {
            scroller = Scroller(it.context, DecelerateInterpolator())
        }
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * Only the horizontal distance is computed; the vertical component is always 0.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? =
        intArrayOf(distanceToSnap(targetView, getOrientationHelper(layoutManager), layoutManager), 0)

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray =
        IntArray(2).apply {
            // The fling is simulated from the origin and its end point is clamped to the range
            // -200 to 200. A very fast fling therefore yields finalX 200 at most.
            scroller?.fling(0, 0, velocityX, velocityY, -flingBounds, flingBounds, -flingBounds, flingBounds)
            this[0] = scroller?.finalX ?: 0
            this[1] = scroller?.finalY ?: 0
        }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? =
        when (layoutManager) {
            is LinearLayoutManager -> findSnapViewForLinear(layoutManager, getOrientationHelper(layoutManager))
            else -> super.findSnapView(layoutManager)
        }

    /**
     * It returns null, meaning no snap, when nothing is visible or when the last item is fully
     * visible, so the rail can rest at its end. Otherwise the first visible item is the target if
     * at least half its decorated width still shows; if not, the next item is. For example, with
     * width 300 an end of 160 keeps the first item, and an end of 100 picks the next one.
     */
    private fun findSnapViewForLinear(manager: LinearLayoutManager, helper: OrientationHelper): View? =
        when {
            manager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION ||
                manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 -> null
            else -> with(manager.findViewByPosition(manager.findFirstVisibleItemPosition())) {
                when (helper.getDecoratedEnd(this) >= helper.getDecoratedMeasurement(this) / 2 &&
                    helper.getDecoratedEnd(this) > 0) {
                    true -> this
                    false -> manager.findViewByPosition(manager.findFirstVisibleItemPosition() + 1)
                }
            }
        }

    /**
     * For example, with startAfterPadding 48, decoratedStart 30 and left 46: leftDistance is -18
     * and offset is 48 - 16 = 32. The result is 14, or -18 when item 0 is the first visible item.
     */
    private fun distanceToSnap(targetView: View, orientationHelper: OrientationHelper, layoutManager: RecyclerView.LayoutManager): Int {
        val leftDistance = orientationHelper.getDecoratedStart(targetView) - orientationHelper.startAfterPadding
        val offset = orientationHelper.startAfterPadding - Math.abs(targetView.left - orientationHelper.getDecoratedStart(targetView))
        return when {
            layoutManager is LinearLayoutManager && layoutManager.findFirstVisibleItemPosition() == 0 -> leftDistance
            else -> leftDistance + offset
        }
    }

    /**
     * A horizontal helper is always created, because the rail's layout manager scrolls
     * horizontally.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager) =
        orientationHelper ?: OrientationHelper.createHorizontalHelper(layoutManager).also { orientationHelper = it }
}
