/*
 * Feeds a RecyclerView of rail items whose shape depends on a ClusterSpec. updateList2 replaces
 * the list, and the spec decides both the item count and which items each position shows.
 * getItemViewType picks a layout type for each position, and onCreateViewHolder inflates the
 * layout for it. On tablet rails, position zero packs several items into one view bound by
 * bindItems, while every other position carries one item bound by bindItemsAt. Clicks report the
 * item and its adapter position through onItemClicked.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.common.ChannelLogoView
import de.sky.online.R
import timber.log.Timber

class RailAdapter(private val onItemClicked: (RailData, Int) -> Unit,
                  private val clusterSpec: ClusterSpec
): RecyclerView.Adapter<RailAdapter.RailViewHolder>() {

    /**
     * These codes are only compared with each other. NORMAL_VIEW_TYPE has no branch of its own in
     * onCreateViewHolder and reaches the horizontal item layout through else.
     */
    companion object {
        private const val PHONE_FIRST_VIEW_TYPE = 2
        private const val TABLET_LANDSCAPE_FIRST_VIEW_TYPE = 6
        private const val TABLET_PORTRAIT_FIRST_VIEW_TYPE = 5
        private const val NORMAL_VIEW_TYPE = 3
        private const val CLUSTER_ITEM_VIEW_TYPE = 4
    }

    /**
     * Starts empty, so getItemCount is zero before the first update.
     */
    private var items: List<RailData> = emptyList()

    fun updateList2(rail: Rail, itemLimit: Int, incremental: Boolean) {
        Timber.d("updateList() itemLimit:$itemLimit")
        var newItems = rail.items
        val previousSize = items.size
        // Keeps at most itemLimit items: a rail of 12 with a limit of 8 keeps items 0 to 7.
        if (newItems.size > itemLimit) {
            newItems = newItems.subList(0, itemLimit)
        }

        items = newItems

        // The range starts at the old size and spans the size difference, so an incremental update
        // assumes the new list extends the old one. Growing from 4 to 8 items reports positions 4
        // to 7 as inserted.
        refreshRange(previousSize, items.size - previousSize, incremental)
    }

    private fun refreshRange(start: Int, count: Int, incremental: Boolean) {
        // An incremental refresh announces only the appended range; otherwise every bound view is
        // rebound.
        if (incremental) {
            notifyItemRangeInserted(start, count)
        } else {
            notifyDataSetChanged()
        }
    }

    // On tablet rails the first position shows several items, so later positions are shifted past them
    private fun getVisibleItems(position: Int): List<RailData> {
        // With 10 items in landscape, position 0 returns items 0 to 2 and position 1 returns item
        // 3, so each later position is offset by 2. Portrait groups 5 items first and uses an
        // offset of 4.
        return if (clusterSpec.isRailLayout && clusterSpec.isTablet) {
            when (position) {
                0 -> when(clusterSpec.screenOrientation) {
                    ScreenOrientation.Landscape -> listOf(items[position], items[position + 1], items[position + 2])
                    ScreenOrientation.Portrait -> listOf(items[position], items[position + 1], items[position + 2], items[position + 3], items[position + 4])
                }
                else -> when(clusterSpec.screenOrientation) {
                    ScreenOrientation.Landscape -> listOf(items[position + 2])
                    ScreenOrientation.Portrait -> listOf(items[position + 4])
                }
            }
        } else {
            listOf(items[position])
        }
    }

    override fun getItemCount(): Int {
        // Subtracts the extra items folded into position zero, so the last position maps to the
        // last item: 10 landscape items give 8 positions. coerceAtLeast stops lists shorter than
        // the first group from giving a negative count.
        return if(clusterSpec.isRailLayout && clusterSpec.isTablet) when(clusterSpec.screenOrientation) {
            ScreenOrientation.Landscape -> (items.size - 2).coerceAtLeast(0)
            ScreenOrientation.Portrait -> (items.size - 4).coerceAtLeast(0)
        }
        else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Cluster layouts use one type for every position. Rails give position zero a type chosen
        // by device and orientation, and every later position the normal type.
        val viewType = if(clusterSpec.isClusterLayout) CLUSTER_ITEM_VIEW_TYPE
        else when(position) {
            0 -> if (clusterSpec.isTablet) {
                when(clusterSpec.screenOrientation) {
                    ScreenOrientation.Landscape -> TABLET_PORTRAIT_FIRST_VIEW_TYPE
                    ScreenOrientation.Portrait -> TABLET_LANDSCAPE_FIRST_VIEW_TYPE
                }
            } else PHONE_FIRST_VIEW_TYPE
            else -> NORMAL_VIEW_TYPE
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RailViewHolder, position: Int) {
        holder.apply {
            Timber.d("onBindViewHolder() position:$position")
            // The two tablet first types spread a group of items over several child views. Every
            // other type, including the phone first item, binds a single item.
            when(getItemViewType(position)) {
                TABLET_PORTRAIT_FIRST_VIEW_TYPE,
                TABLET_LANDSCAPE_FIRST_VIEW_TYPE -> bindItems(getVisibleItems(position))
                else -> bindItemsAt(getVisibleItems(position), position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Every view type yields an ItemViewHolder; only the inflated layout differs.
        return ItemViewHolder(
            when(viewType) {
                TABLET_LANDSCAPE_FIRST_VIEW_TYPE -> layoutInflater.inflate(R.layout.homepage_cluster_tablet_lanscape_first_item, parent, false)
                TABLET_PORTRAIT_FIRST_VIEW_TYPE -> layoutInflater.inflate(R.layout.homepage_cluster_tablet_portrait_first_item, parent, false)
                PHONE_FIRST_VIEW_TYPE -> layoutInflater.inflate(R.layout.homepage_cluster_phone_first_item, parent, false)
                CLUSTER_ITEM_VIEW_TYPE -> layoutInflater.inflate(R.layout.item_homepage_rail_cluster_item_portrait, parent, false)
                else -> layoutInflater.inflate(R.layout.item_homepage_rail_horizontal_item, parent, false)
            }
        )
    }

    abstract class RailViewHolder(view: View): RecyclerView.ViewHolder(view) {
        abstract fun bindItems(dataList: List<RailData>)
        abstract fun bindItemsAt(dataList: List<RailData>, position: Int)
    }

    inner class ItemViewHolder(view: View): RailViewHolder(view) {
        override fun bindItemsAt(dataList: List<RailData>, position: Int) {
            bindItem(itemView, dataList.first())
        }

        /**
         * Child views are matched to dataList by index. dataList must therefore hold at least 3
         * items in landscape and 5 in portrait, which is what getVisibleItems returns for position
         * zero.
         */
        override fun bindItems(dataList: List<RailData>) {
            (if (clusterSpec.isLandscape)
                listOf<View>(
                    itemView.findViewById(ViewIds.left_item),
                    itemView.findViewById(ViewIds.right_top_item),
                    itemView.findViewById(ViewIds.right_bottom_item)
                )
            else                 listOf<View>(
                itemView.findViewById(ViewIds.left_item),
                itemView.findViewById(ViewIds.middle_top_item),
                itemView.findViewById(ViewIds.middle_bottom_item),
                itemView.findViewById(ViewIds.right_top_item),
                itemView.findViewById(ViewIds.right_bottom_item)
            ))
                .withIndex()
                .forEach { view -> bindItem(view.value, dataList[view.index]) }
        }

        private fun bindItem(view: View, item: RailData) {
            view.apply {
                setOnClickListener {
                    // adapterPosition is read at click time, so the reported position follows
                    // later moves. -1 is RecyclerView.NO_POSITION, meaning the holder has no
                    // current position, and the click is then dropped.
                    if (adapterPosition != -1) {
                        onItemClicked.invoke(item, adapterPosition)
                    }
                }

                // Cluster items show the portrait image and rail items show the landscape image.
                if(getItemViewType(adapterPosition) == CLUSTER_ITEM_VIEW_TYPE) {
                    findViewById<NowTvImageView>(ViewIds.cluster_item_background_imageview)?.setImageURI(item.portraitUrl)
                } else {
                    findViewById<NowTvImageView>(ViewIds.homepage_railitem_background_imageview)?.setImageURI(item.landscapeUrl)
                }

                // Each lookup uses ?., so a layout that lacks a given view skips that step. The
                // season text and the progress bar are always hidden here.
                findViewById<CustomTextView>(ViewIds.homepage_railitem_title_textview)?.text = item.title
                findViewById<CustomTextView>(ViewIds.homepage_railitem_season_textview)?.visibility = View.GONE
                findViewById<ThemedProgressBar>(ViewIds.homepage_progress_bar)?.visibility = View.GONE
                findViewById<ChannelLogoView>(ViewIds.homepage_channel_logo_imageview)?.setImageURI(item)
            }
        }
    }
}
