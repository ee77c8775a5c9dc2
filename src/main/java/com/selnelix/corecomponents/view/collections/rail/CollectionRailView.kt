/*
 * A horizontal RecyclerView that shows one collection rail. Its layout manager forces every child
 * to the cellWidth and cellHeight from params. Equal start and end padding, with clipToPadding
 * off, lets the first and last items scroll into the padded area. params should be set before
 * layout: while it is null, child sizes are left untouched and the default decoration adds no
 * offset.
 */
package com.selnelix.corecomponents.view.collections.rail

import com.selnelix.corecomponents.R

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CollectionRailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val railPadding by lazy {
        resources.getDimensionPixelSize(R.dimen.manhattan_rail_start_end_padding)
    }
    /**
     * This class never attaches the helper; callers attach it to a RecyclerView themselves.
     */
    val snapHelper by lazy { CollectionSnapHelper() }
    private lateinit var railAdapter: CollectionRailAdapter
    var params: CollectionRailParams? = null

    init {
        // The rail's own size does not depend on its content, because the padding is fixed and
        // cell sizes come from params.
        setHasFixedSize(true)
        layoutManager = createLayoutManager()
        clipToPadding = false
        setPadding(railPadding, 0, railPadding, 0)
    }

    fun setGroupRailAdapter(railAdapter: CollectionRailAdapter) {
        this.railAdapter = railAdapter
        adapter = railAdapter
    }

    private fun createLayoutManager(): LinearLayoutManager =
        object : LinearLayoutManager(context, HORIZONTAL, false) {
            // This check is used as a hook to overwrite each child's width and height with the
            // params values. It returns true so RecyclerView keeps the mutated params instead of
            // generating new ones.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                params?.run {
                    lp?.width = cellWidth
                    lp?.height = cellHeight
                }
                return true
            }
        }

    /**
     * Passing null installs the default spacing. Each call adds another decoration, so repeated
     * calls stack their offsets.
     */
    fun setItemDecorator(itemDecoration: ItemDecoration?) {
        addItemDecoration(itemDecoration ?: createDefaultItemDecoration())
    }

    private fun createDefaultItemDecoration() =
        object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                val position = parent.getChildAdapterPosition(view)
                (params)?.apply {
                    with(outRect) {
                        top = 0
                        bottom = 0
                        // For example, with leftRightSpacing 16 the first item gets left 0 and
                        // right 16, and later items get 16 on both sides, so adjacent cells end up
                        // 32 pixels apart.
                        left = if (position == 0) 0 else leftRightSpacing
                        right = leftRightSpacing
                    }
                }
            }
        }
}
