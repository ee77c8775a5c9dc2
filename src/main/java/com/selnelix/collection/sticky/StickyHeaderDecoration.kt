/*
 * Draws the header of the topmost visible item pinned over the top of a RecyclerView, and pushes
 * it up when the next header reaches it. onDrawOver takes the adapter position under the top-left
 * padding corner and walks back with isHeader to find its header. The header view comes from a
 * one-entry cache, or from a newly created, bound and measured view holder. The child crossing the
 * pinned header's bottom edge then decides the drawing: if that child is a header, the pinned one
 * is drawn shifted up against it, otherwise at the top padding. Any adapter data change or
 * RecyclerView layout change clears the cache.
 */
package com.selnelix.collection.sticky

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * isHeader must answer for any adapter position from 0 upward, because the searches below call it
 * repeatedly.
 */
class StickyHeaderDecoration(parent: RecyclerView, private val isHeader: (position: Int) -> Boolean) :
    RecyclerView.ItemDecoration() {

    /**
     * Measured height of the header last built in measureAndLayout; a cache hit leaves it
     * unchanged.
     */
    private var headerHeight = 0
    /**
     * A header's adapter position paired with its bound view holder, reused while both the
     * position and the view type still match.
     */
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // Only the adapter set at construction is observed, and any data change drops the
        // cached header.
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                cachedHeader = null
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                cachedHeader = null
            }
        })
        // A new width changes the header's measured size, so any layout change forces a fresh
        // build.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                cachedHeader = null
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The anchor is the child at the top-left inner corner. If no child is there, for example
        // over a gap between items, nothing is drawn this frame.
        parent.findChildViewUnder(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat())?.let { anchorView ->
            val pos = parent.getChildAdapterPosition(anchorView)
            if (pos == RecyclerView.NO_POSITION) return
            val headerPosition = findHeaderPosition(pos)
            headerViewFor(headerPosition, parent)?.let views@{ headerView ->

                // The child view that spans the bottom edge of the sticky header
                val pushingHeader =
                    findPushingHeader(parent, headerView.bottom + parent.paddingTop, headerPosition) ?: return

                val pushingHeaderPosition = parent.getChildAdapterPosition(pushingHeader)
                if (pushingHeaderPosition == RecyclerView.NO_POSITION) return

                if (isHeader(pushingHeaderPosition)) {
                    drawPushedHeader(c, headerView, pushingHeader, parent.paddingTop)
                } else
                    drawHeader(c, headerView, parent.paddingTop)
            }
        }
    }

    /**
     * The view holder is created and bound through the adapter directly, so the header view is not
     * a child of the RecyclerView. The RecyclerView never lays it out; this decoration only draws
     * it.
     */
    private fun headerViewFor(headerPosition: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter ?: return null
        if (headerPosition == RecyclerView.NO_POSITION)
            return null

        val headerType = adapter.getItemViewType(headerPosition)

        return cachedHeader?.takeIf {
            it.first == headerPosition && it.second.itemViewType == headerType
        }?.second?.itemView
            ?: adapter.createViewHolder(parent, headerType).apply {
                adapter.onBindViewHolder(this, headerPosition)
                measureAndLayout(parent, itemView)
            }.also { cachedHeader = headerPosition to it }.itemView
    }

    /**
     * Clipping to the pinned area stops the shifted header from drawing above the top padding. For
     * example, with padding 0, a 100px header and the next header's top at 60, it is drawn from
     * -40 and only 60px of it show.
     */
    private fun drawPushedHeader(c: Canvas, headerView: View, pushingHeader: View, dryPaddingTop: Int) {
        c.save()
        c.clipRect(0, dryPaddingTop, c.width, dryPaddingTop + headerView.height)
        c.translate(0f, (pushingHeader.top - headerView.height).toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun drawHeader(c: Canvas, headerView: View, dryPaddingTop: Int) {
        c.save()
        c.translate(0f, dryPaddingTop.toFloat())
        headerView.draw(c)
        c.restore()
    }

    /**
     * Walks backward to the nearest header at or above the position, returning NO_POSITION if
     * there is none. For example, from position 7 with headers at 0 and 5 it returns 5.
     */
    private fun findHeaderPosition(position: Int): Int {
        if (position == RecyclerView.NO_POSITION)
            return RecyclerView.NO_POSITION

        var pos = position
        while (pos >= 0) {
            if (isHeader(pos)) {
                return pos
            }
            pos--
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * fromY is the pinned header's bottom in parent coordinates. A child header other than the
     * pinned one has its bottom moved by headerHeight minus its own height, but only if its top is
     * below 0. For example, with headerHeight 100, a 60px header at top 30 counts as ending at 130
     * instead of 90.
     */
    private fun findPushingHeader(parent: RecyclerView, fromY: Int, headerPosition: Int): View? {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(v)
            if (pos == RecyclerView.NO_POSITION) continue
            val offset =
                if (headerPosition == pos || !isHeader(pos)) 0
                else (headerHeight - v.height) // Header child: adjust by its height difference to the sticky header

            if ((if (v.top > 0) v.bottom + offset else v.bottom) > fromY && v.top <= fromY)
                return v
        }
        return null
    }

    /**
     * Width is fixed to the parent's width and height is left unconstrained; both are then reduced
     * by the parent's padding and shaped by the view's own layout params. The view is laid out at
     * the origin because the draw methods apply the translation.
     */
    private fun measureAndLayout(parent: ViewGroup, view: View) {
        val childWidth = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)

        val childHeight = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec: Int =
            ViewGroup.getChildMeasureSpec(
                childWidth,
                parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width
            )
        val childHeightSpec: Int =
            ViewGroup.getChildMeasureSpec(
                childHeight,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height
            )

        view.measure(childWidthSpec, childHeightSpec)
        headerHeight = view.measuredHeight

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
