/*
 * Shows a grid of collection assets with optional title rows in a RecyclerView. submitItems diffs
 * the new list against the current one and dispatches only the changes. getItemViewType decides
 * per position whether a row is a title or a cell, and onCreateViewHolder and bindItem branch on
 * that same type. Cell views are built by the base CollectionAdapter and sized to a 16:9 box
 * inside the inflated wrapper.
 */
package com.selnelix.collection.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAdapter
import com.selnelix.corecomponents.view.collections.CollectionAdapter.CellViewHolder
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory
import com.selnelix.corecomponents.view.widget.CustomTextView
import de.sky.online.R

class CollectionGridAdapter(
    collectionName: String? = null,
    private val titleLayoutId: Int = 0,
    location: DetailLayout = DetailLayout.DEFAULT,
    presenterFactory: ViewPresenterFactory
) : CollectionAdapter(collectionName, location, presenterFactory) {

    /**
     * Current rows; replaced only by submitItems, and read by getItemCount, getItemViewType and
     * bindItem.
     */
    private var items: List<GridItem> = listOf()

    fun submitItems(items: List<GridItem>) {
        // The diff is computed against the old list before it is replaced, since the callback
        // needs both lists.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(this.items, items))
        // The list is swapped before dispatching, because the dispatched notifications make
        // RecyclerView read items again, and it must already see the new list.
        this.items = items
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_TITLE) {
            // Title rows need titleLayoutId to point at a real layout resource.
            return TitleViewHolder(layoutInflater.inflate(titleLayoutId, parent, false))
        }

        val view = layoutInflater.inflate(R.layout.collection_grid_item, parent, false)
        view.context?.let {
            val cellView = createCellView(it, viewType)
            // Height 0 lets ConstraintLayout derive the height from the width through the ratio
            // below; for example, a width of 320 gives a height of 180.
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            params.dimensionRatio = "16:9"
            cellView.layoutParams = params
            view.findViewById<ConstraintLayout>(R.id.cell_wrapper).addView(cellView)
        }
        return CellViewHolder(view, itemClickListener, location)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        // TitleViewHolder extends CellViewHolder, so both view types arrive here.
        bindItem(holder, position)
    }

    fun bindItem(holder: CellViewHolder, position: Int) {
        // The type is recomputed from items, so the holder and the row always agree on whether the
        // row is a title.
        if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            (holder as? TitleViewHolder)?.setTitle((items[position] as? TitleItem)?.title.orEmpty())
        } else {
            // A cell whose asset is null is not bound, so the holder keeps whatever it showed
            // before.
            items[position].asset?.let { holder.bind(it) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any GridItem that is not a TitleItem is treated as an asset cell.
        return if (items[position] is TitleItem) VIEW_TYPE_TITLE
        else VIEW_TYPE_CELL
    }

    /**
     * Tells DiffUtil which rows are the same entry, and which same entries have changed content,
     * between two snapshots of the grid.
     */
    private inner class DiffCallback(
        private val oldItems: List<GridItem>,
        private val newItems: List<GridItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Two titles count as the same row only when their text matches.
            if (oldItem is TitleItem && newItem is TitleItem) {
                return oldItem.title == newItem.title
            }

            // A TitleItem has no asset, so when a title is compared with a cell, every identifier
            // below is null and the result is false.
            val oldAssetId = oldItem.asset?.id
            val newAssetId = newItem.asset?.id
            val oldProviderVariantId = oldItem.asset?.providerVariantId
            val newProviderVariantId = newItem.asset?.providerVariantId
            val oldContentId = oldItem.asset?.contentId
            val newContentId = newItem.asset?.contentId

            // Items match when any identifier is present on both sides and equal
            return when {
                // The identifiers are tried in order, and the first match wins; for example, ids
                // "a" and "b" differ, but a shared contentId "c" still makes the rows the same.
                !oldAssetId.isNullOrBlank() && !newAssetId.isNullOrBlank() &&
                    oldAssetId == newAssetId -> true
                !oldProviderVariantId.isNullOrBlank() && !newProviderVariantId.isNullOrBlank() &&
                    oldProviderVariantId == newProviderVariantId -> true
                !oldContentId.isNullOrBlank() && !newContentId.isNullOrBlank() &&
                    oldContentId == newContentId -> true
                else -> false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Relies on the asset's equals; two titles both have a null asset, so a matched title
            // is never redrawn.
            return oldItem.asset == newItem.asset
        }
    }

    /**
     * Holder for title rows; it reuses the adapter's click listener and location so it can pass
     * through the shared onBindViewHolder path.
     */
    inner class TitleViewHolder(view: View) : CellViewHolder(
        view,
        itemClickListener,
        this@CollectionGridAdapter.location
    ) {
        /**
         * Nullable, so a title layout without list_title makes setTitle do nothing.
         */
        private val titleView: CustomTextView? = view.findViewById(R.id.list_title)
        fun setTitle(title: String) {
            titleView?.text = title
        }
    }

    companion object {
        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_CELL = 1
    }
}
