/*
 * The concrete adapter for horizontal rails. It reports its item count and view types from a
 * private list. It creates each holder by inflating collection_rail_item and appending the tile
 * chosen by the base class, and it binds cells either fully or with a narrower update scope taken
 * from the payload.
 */
package com.selnelix.corecomponents.view.collections.rail

import com.selnelix.corecomponents.R

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.CollectionAdapter
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellView
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory

/**
 * Adapter for horizontal collection rails.
 */
class CollectionRailAdapter protected constructor(
    collectionName: String?,
    location: DetailLayout,
    presenterFactory: ViewPresenterFactory?
) : CollectionAdapter(
    collectionName,
    location,
    presenterFactory
) {
    /**
     * Starts empty, so a rail that queries the adapter gets no cells rather than an error.
     */
    private var items: List<CollectionAssetUiModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder =
        createCellViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) = bindCell(holder, position)

    override fun onBindViewHolder(holder: CellViewHolder, position: Int, payload: MutableList<Any>) =
        bindCellWithPayloads(holder, position, payload)

    override fun getItemCount(): Int = items.size

    /**
     * The view type comes from the item at this position, so onCreateViewHolder receives a type
     * that already matches that item's template and the collection name.
     */
    override fun getItemViewType(position: Int): Int = resolveViewType(items[position])

    private fun bindCell(holder: CellViewHolder, position: Int) = holder.bind(items[position])

    /**
     * Only the first payload is checked. If it is an UpdateScope, the cell is rebound with that
     * scope only. An empty list, or any other first payload, falls back to a full bind.
     */
    private fun bindCellWithPayloads(holder: CellViewHolder, position: Int, payloads: List<Any>) = when {
        payloads.isNotEmpty() && payloads[0] as? RailCellView.UpdateScope != null -> {
            val updateScope = payloads[0] as RailCellView.UpdateScope
            holder.bind(items[position], updateScope)
        }
        else -> bindCell(holder, position)
    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the holder's
     * view itself. The tile is added as the last child only when the inflated root is a ViewGroup.
     */
    private fun createCellViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val holder = LayoutInflater.from(parent.context)
            .inflate(R.layout.collection_rail_item, parent, false).apply {
                (this as? ViewGroup)?.let { group ->
                    group.context?.let { context -> group.addView(createCellView(context, viewType)) }
                }
            }
        // The holder receives the current itemClickListener at this moment, not a live reference
        // to the field.
        return CellViewHolder(holder, itemClickListener, location)
    }
}
