/*
 * A base RecyclerView adapter that turns each collection item into a view-type integer and builds
 * the matching tile view. resolveViewType combines the collection name with the item's
 * railTemplate, read through CellType, to choose a CellViewType constant. createCellView maps that
 * constant to a tile instance. Subclasses own the item list and are expected to call these two
 * methods from getItemViewType and onCreateViewHolder. CellViewHolder finds the rail cell inside
 * the inflated item, hands it the adapter's presenter factory, and on each bind forwards the model
 * and its update scope and routes clicks on the root to the listener.
 */
package com.selnelix.corecomponents.view.collections

import com.selnelix.corecomponents.R

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.view.collections.rail.cell.LinearTile
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellView
import com.selnelix.corecomponents.view.collections.rail.cell.kids.KidsHighlightTile
import com.selnelix.corecomponents.view.collections.rail.cell.kids.KidsRegularTile
import com.selnelix.corecomponents.view.collections.rail.cell.sle.SleHighlightTile
import com.selnelix.corecomponents.view.collections.rail.cell.sle.SleLargeTile
import com.selnelix.corecomponents.view.collections.rail.cell.sle.SleRegularTile
import com.selnelix.corecomponents.view.collections.rail.cell.vod.HighlightTile
import com.selnelix.corecomponents.view.collections.rail.cell.vod.LargeTile
import com.selnelix.corecomponents.view.collections.rail.cell.vod.MediumTile
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory

/**
 * Base adapter for collection cells; maps each item to a tile view type and creates the matching tile.
 */
abstract class CollectionAdapter(
    private val collectionName: String?,
    protected val location: DetailLayout,
    private val presenterFactory: ViewPresenterFactory?
) : RecyclerView.Adapter<CollectionAdapter.CellViewHolder>() {

    /**
     * Each holder copies this value when it is constructed, so a listener set after holders exist
     * does not reach those holders. Set it before the adapter first creates views.
     */
    var itemClickListener: ItemClickListener? = null

    open inner class CellViewHolder(
        view: View,
        val itemClickListener: ItemClickListener?,
        private val location: DetailLayout
    ) : RecyclerView.ViewHolder(view) {

        /**
         * This is null when the inflated view has no view with this id. The safe call then skips
         * the factory assignment, and later binds do nothing to the cell.
         */
        private val cellView: RailCellView? =
            view.findViewById<RailCellView>(R.id.collection_group_rail_item_cell).apply {
                this?.presenterFactory = this@CollectionAdapter.presenterFactory
            }
        private val rootView: View? = view.findViewById(R.id.cl_root)

        /**
         * The default ALL scope gives a full bind, and payload binds pass narrower scopes. The
         * click listener is replaced on every bind, so a recycled holder reports its current model
         * rather than the one it showed before.
         */
        fun bind(model: CollectionAssetUiModel, updateType: RailCellView.UpdateScope = RailCellView.UpdateScope.ALL) {
            cellView?.bindWithUpdateType(model, location, updateType)
            rootView?.setOnClickListener {
                itemClickListener?.onItemClick(model)
            }
        }
    }

    /**
     * The collection name is compared with the enum constant's name, so it must be exactly "KIDS".
     * For example, KIDS with template "HIGHLIGHT" gives 8, and KIDS with "LIVE" gives 7 because
     * kids rails have no linear tile. Any other name with "LIVE" gives 6, and a null or unknown
     * template gives 0.
     */
    fun resolveViewType(item: CollectionAssetUiModel): Int {
        val cellType = CellType.fromValue(item.railTemplate)
        return when (collectionName) {
            CollectionType.KIDS.name -> when (cellType) {
                CellType.HIGHLIGHTS -> CellViewType.KIDS_HIGHLIGHT_CELL
                else -> CellViewType.KIDS_REGULAR_CELL
            }
            else -> when (cellType) {
                CellType.HIGHLIGHTS -> CellViewType.VOD_HIGHLIGHT_CELL
                CellType.LIVE -> CellViewType.LINEAR_CELL
                else -> CellViewType.VOD_MEDIUM_CELL
            }
        }
    }

    /**
     * Any integer without a branch builds a MediumTile, the same tile as VOD_MEDIUM_CELL (0).
     */
    protected fun createCellView(context: Context, viewType: Int): View =
        when (viewType) {
            CellViewType.VOD_MEDIUM_CELL -> MediumTile(context)
            CellViewType.VOD_HIGHLIGHT_CELL -> HighlightTile(context)
            CellViewType.VOD_LARGE_CELL -> LargeTile(context)
            CellViewType.SLE_REGULAR_CELL -> SleRegularTile(context)
            CellViewType.SLE_LARGE_CELL -> SleLargeTile(context)
            CellViewType.SLE_HIGHLIGHT_CELL -> SleHighlightTile(context)
            CellViewType.LINEAR_CELL -> LinearTile(context)
            CellViewType.KIDS_REGULAR_CELL -> KidsRegularTile(context)
            CellViewType.KIDS_HIGHLIGHT_CELL -> KidsHighlightTile(context)
            else -> MediumTile(context)
        }

    interface ItemClickListener {
        fun onItemClick(item: CollectionAssetUiModel)
    }

    /** View types used for the collection cells. */
    companion object CellViewType {
        const val VOD_MEDIUM_CELL = 0
        const val VOD_LARGE_CELL = 1
        const val VOD_HIGHLIGHT_CELL = 2
        const val SLE_REGULAR_CELL = 3
        const val SLE_LARGE_CELL = 4
        const val SLE_HIGHLIGHT_CELL = 5
        const val LINEAR_CELL = 6
        const val KIDS_REGULAR_CELL = 7
        const val KIDS_HIGHLIGHT_CELL = 8
    }
}
