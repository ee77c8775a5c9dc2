/*
 * Feeds a RecyclerView with a rail's items, choosing layouts and grouping from a ClusterSpec.
 * updateList sets the backing list, and getItemCount, getItemViewType and itemsAt all derive
 * positions from it. On tablets with rail-oriented items, the first position shows several items.
 * onCreateViewHolder inflates a layout per view type, and onBindViewHolder sends tablet first
 * positions to bindItems and all other positions to bindItemsAt. Clicks report the item and its
 * current adapter position through onItemClicked.
 */
package com.bratevel.ui.homepage.rails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.R.id.cluster_item_background_imageview
import com.selnelix.R.id.homepage_channel_logo_imageview
import com.selnelix.R.id.homepage_progress_bar
import com.selnelix.R.id.homepage_railitem_background_imageview
import com.selnelix.R.id.homepage_railitem_season_textview
import com.selnelix.R.id.homepage_railitem_title_textview
import com.selnelix.R.id.left_item
import com.selnelix.R.id.middle_bottom_item
import com.selnelix.R.id.middle_top_item
import com.selnelix.R.id.right_bottom_item
import com.selnelix.R.id.right_top_item
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.common.ChannelLogoView
import timber.log.Timber
import de.sky.online.R

class RailAdapter(
    private val onItemClicked: (RailData, Int) -> Unit,
    private val clusterSpec: ClusterSpec,
) : RecyclerView.Adapter<RailAdapter.RailViewHolder>() {

    /**
     * Replaced as a whole by updateList and read by every position calculation below.
     */
    private var items: List<RailData> = emptyList()

    /**
     * Keeps at most itemLimit items. The notified range starts at the old size and spans the
     * growth: going from 4 to 10 items reports 6 inserted at position 4. Without animation, the
     * whole set is refreshed instead.
     */
    fun updateList(rail: Rail, itemLimit: Int, animate: Boolean) {
        Timber.d("updateList() itemLimit:$itemLimit")
        val startPosition: Int = items.size
        items =
            if (rail.items.size > itemLimit) rail.items.subList(0, itemLimit)
            else rail.items
        notifyItemChanges(startPosition, items.size - startPosition, animate)
    }

    private fun notifyItemChanges(start: Int, count: Int, animate: Boolean) =
        if (animate) notifyItemRangeInserted(start, count)
        else notifyDataSetChanged()

    // On tablets with landscape items the first position bundles several items,
    // so later positions are shifted by the extra items shown there.
    private fun itemsAt(position: Int) =
        if (clusterSpec.isLandscapeItems() &&
            clusterSpec.isTablet()
        ) {
            // On a landscape tablet screen, position 0 gets items 0, 1 and 2, and position 1 gets
            // items[3]. On a portrait screen, position 0 gets items 0 to 4 and position 1 gets
            // items[5]. getItemCount yields a position 0 only when at least three or five items
            // exist.
            when (position) {
                0 ->
                    when (clusterSpec.screenOrientation) {
                        ScreenOrientation.Landscape -> listOf(items[position], items[position + 1], items[position + 2])
                        ScreenOrientation.Portrait -> listOf(
                            items[position],
                            items[position + 1],
                            items[position + 2],
                            items[position + 3],
                            items[position + 4],
                        )
                    }
                else ->
                    when (clusterSpec.screenOrientation) {
                        ScreenOrientation.Landscape -> listOf(items[position + 2])
                        ScreenOrientation.Portrait -> listOf(items[position + 4])
                    }
            }
        } else {
            listOf(items[position])
        }

    /**
     * Subtracts the extra items folded into position 0, so the last position maps to the last
     * item. With 10 items, a landscape tablet shows 8 positions and a portrait tablet 6. Fewer
     * than three or five items gives 0 instead of a negative count.
     */
    override fun getItemCount() =
        if (clusterSpec.isLandscapeItems() &&
            clusterSpec.isTablet()
        ) {
            when (clusterSpec.screenOrientation) {
                ScreenOrientation.Landscape -> (items.size - 2).coerceAtLeast(0)
                ScreenOrientation.Portrait -> (items.size - 4).coerceAtLeast(0)
            }
        } else {
            items.size
        }

    /**
     * Cluster-oriented items use LandscapeItemsViewType at every position. Otherwise position 0
     * gets a first-item type: on tablets, a landscape screen maps to FirstItemTabletPortrait and a
     * portrait screen to FirstItemTabletLandscape, while phones get FirstItemPhoneLandscape.
     */
    override fun getItemViewType(position: Int) =
        when {
            clusterSpec.isPortraitItems() -> LandscapeItemsViewType
            position == 0 ->
                if (clusterSpec.isTablet()) {
                    when (clusterSpec.screenOrientation) {
                        ScreenOrientation.Landscape -> FirstItemTabletPortrait
                        ScreenOrientation.Portrait -> FirstItemTabletLandscape
                    }
                } else {
                    FirstItemPhoneLandscape
                }
            else -> NormalLandscapeItemsViewType
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // NormalLandscapeItemsViewType falls to the horizontal item layout, and every type shares
        // one holder class.
        val view =
            when (viewType) {
                FirstItemPhoneLandscape -> inflater.inflate(R.layout.homepage_cluster_phone_first_item, parent, false)
                FirstItemTabletLandscape -> inflater.inflate(R.layout.homepage_cluster_tablet_lanscape_first_item, parent, false)
                FirstItemTabletPortrait -> inflater.inflate(R.layout.homepage_cluster_tablet_portrait_first_item, parent, false)
                LandscapeItemsViewType -> inflater.inflate(R.layout.item_homepage_rail_cluster_item_portrait, parent, false)
                else -> inflater.inflate(R.layout.item_homepage_rail_horizontal_item, parent, false)
            }
        return ClusterViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RailViewHolder,
        position: Int,
    ) {
        Timber.d("onBindViewHolder() position:$position")
        val viewType: Int =  getItemViewType(position)
        // Only tablet first positions bind a whole group. Every other position binds just the
        // first entry of its one-item list.
        when (viewType) {
            FirstItemTabletLandscape,
            FirstItemTabletPortrait,
            -> holder.bindItems(itemsAt(position))
            else ->
                holder.bindItemsAt(itemsAt(position), position)
        }
    }

    abstract class RailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindItems(dataList: List<RailData>)

        abstract fun bindItemsAt(
            dataList: List<RailData>,
            position: Int,
        )
    }

    inner class ClusterViewHolder(view: View) : RailViewHolder(view) {
        override fun bindItemsAt(dataList: List<RailData>, position: Int) =
            bindItem(itemView, dataList.first())

        override fun bindItems(dataList: List<RailData>) {
            // View i is bound to dataList[i], so the list must hold at least as many entries as
            // the slots chosen here: three on a portrait screen, five otherwise.
            val views : List<View> = if (clusterSpec.isPortrait()) {
                listOf(
                    itemView.findViewById(left_item),
                    itemView.findViewById(right_top_item),
                    itemView.findViewById(right_bottom_item),
                )
            } else {
                listOf(
                    itemView.findViewById(left_item),
                    itemView.findViewById(middle_top_item),
                    itemView.findViewById(middle_bottom_item),
                    itemView.findViewById(right_top_item),
                    itemView.findViewById(right_bottom_item),
                )
            }

            views.forEachIndexed { index, view ->
                bindItem(view, dataList.get(index))
            }
        }

        private fun bindItem(view: View, item: RailData) {
            // The position is read when the click happens, not at bind time. Clicks on a holder
            // with no adapter position, such as one being removed, are ignored.
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClicked(item, adapterPosition)
                }
            }

            // Cluster-oriented rows show the portrait image in the cluster background view, and
            // all other rows show the landscape image.
            when (getItemViewType(adapterPosition)) {
                LandscapeItemsViewType -> {
                    val backgroundView = view.findViewById<NowTvImageView?>(cluster_item_background_imageview)
                    backgroundView?.setImageURI(item.portraitUrl)
                }
                else -> {
                    val backgroundView = view.findViewById<NowTvImageView?>(homepage_railitem_background_imageview)
                    backgroundView?.setImageURI(item.landscapeUrl)
                }
            }

            // Each lookup is nullable, so a slot whose layout lacks the view skips that step.
            // Season text and the progress bar are hidden on every item.
            view.findViewById<CustomTextView?>(homepage_railitem_title_textview)?.text = item.title
            view.findViewById<CustomTextView?>(homepage_railitem_season_textview)?.isGone = true
            view.findViewById<ThemedProgressBar?>(homepage_progress_bar)?.isGone = true

            val logoView = view.findViewById<ChannelLogoView?>(homepage_channel_logo_imageview)
            logoView?.setImageURI(item)
        }
    }

    /**
     * Each view type is a distinct int. onCreateViewHolder picks a layout from it, and bindItem
     * picks the image URL from it.
     */
    companion object {
        // View types
        private const val FirstItemPhoneLandscape = 2
        private const val NormalLandscapeItemsViewType = 3
        private const val LandscapeItemsViewType = 4
        private const val FirstItemTabletPortrait = 5
        private const val FirstItemTabletLandscape = 6
    }
}
