/*
 * A LinearLayoutManager that forces every child to the rail's fixed cell size and lets the parent
 * consume horizontal scroll only while setScrollEnabled has switched scrolling on. After each
 * horizontal scroll, the part of dx the parent did not consume decides the callback: a leftover
 * below -25 switches scrolling off and reports an over-scroll attempt, and any positive leftover
 * reports a peek attempt.
 */
package com.dortano.player.ui.binge.presentation.bingerail

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.view.collections.rail.CollectionRailParams

internal class PlayerBingeRailLayoutManager(
    context: Context,
    orientation: Int,
    reverse: Boolean,
    private val collectionRailParams: CollectionRailParams,
    private val onPeekScrollAttempt: () -> Unit,
    private val onOverScrollAttempt: () -> Unit
) : LinearLayoutManager(context, orientation, reverse) {

    private var scrollEnabled = false
    var peekArmed = false
    var overScrollArmed = false

    /**
     * Overwrites the incoming params with the cell size and always returns true, so RecyclerView
     * keeps these params instead of generating new ones.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        lp.height = collectionRailParams.cellHeight
        lp.width = collectionRailParams.cellWidth
        return true
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val parentDx = if (scrollEnabled) {
            super.scrollHorizontallyBy(dx, recycler, state)
        } else {
            0
        }

        // The part of the scroll that could not be consumed decides which attempt is reported
        val requestedDx = dx - parentDx
        val threshold = 25
        // With scrolling off, dx = -30 gives a leftover of -30, which reports an over-scroll; dx =
        // -10 reports nothing; dx = 5 reports a peek.
        when {
            requestedDx < -threshold -> {
                scrollEnabled = false
                onOverScrollAttempt()
            }

            requestedDx > 0 -> onPeekScrollAttempt()
        }

        return parentDx
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }
}
