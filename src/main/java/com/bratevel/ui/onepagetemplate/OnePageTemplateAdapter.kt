/*
 * Feeds a vertical list of rails, mapping each entry either to a header row (for RailHeader
 * entries) or to one of four rail layouts picked from the rail's render hint. updateRails diffs
 * the incoming list against the current one, swaps the list and dispatches the changes, so all
 * later lookups by position read the new list. Rail holders register their inner RecyclerView with
 * the shared ScrollStateHolder once when created, restore its scroll after each bind and untrack
 * it when recycled. Header holders fill in title and icon and report clicks with the rail and the
 * holder's current position through onViewAllClicked.
 */
package com.bratevel.ui.onepagetemplate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bratevel.content.Rail
import com.bratevel.content.RailHeader
import com.bratevel.ui.common.labels.LabelProvider
import com.bratevel.ui.common.labels.ScrollStateHolder
import com.bratevel.ui.onepagetemplate.rails.RailBinder
import timber.log.Timber

import de.sky.online.R
import android.widget.TextView
import com.selnelix.corecomponents.view.widget.NowTvImageView

class OnePageTemplateAdapter(
    val onViewAllClicked : (rail: Rail, position: Int) -> Unit,
    private val scrollStateHolder: ScrollStateHolder
) : RecyclerView.Adapter<OnePageTemplateAdapter.ItemViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_HIGHLIGHT = 1
        private const val VIEW_TYPE_COLLECTION = 2
        private const val VIEW_TYPE_CLUSTER_PORTRAIT = 3
        private const val VIEW_TYPE_CLUSTER_LANDSCAPE = 4
    }

    private var rails: List<Rail> = emptyList()

    /**
     * The diff is computed while rails still holds the old list, then rails is replaced before
     * dispatching, so getItemCount and every bind that follows the notifications read the new
     * list.
     */
    fun updateRails(newList: List<Rail>) {
        Timber.d("newList has ${newList.size}, oldList has ${rails.size} rails")
        val diffResult = DiffUtil.calculateDiff(
            RailDiffCallback(
                oldRails = rails,
                newRails = newList
            )
        )
        rails = newList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Any position outside the list returns false instead of throwing, so callers like the sticky
     * decoration can pass any index; with 3 rails, position 3 gives false, and with an empty list
     * the range 0..-1 is empty.
     */
    fun isViewAll(position: Int): Boolean {
        return position in 0..rails.size - 1 && getRail(position) is RailHeader
    }

    override fun getItemCount(): Int {
        Timber.d("getItemCount() returning ${rails.size}")
        return rails.size
    }

    /**
     * The header check comes first, so a RailHeader never reaches the render hint. Template
     * matching is exact and case sensitive: "CLUSTER" splits on orientation, while "cluster" or
     * any other string falls to VIEW_TYPE_COLLECTION.
     */
    override fun getItemViewType(position: Int): Int {
        Timber.d("getItemViewType() position $position")
        if (isViewAll(position)) return VIEW_TYPE_HEADER
        return getRail(position).attributes.renderHint.let {
            val template = it.template
            val orientationPortrait = it.isPortraitOrientation
            when {
                template == "HIGHLIGHT" -> VIEW_TYPE_HIGHLIGHT
                template == "CLUSTER" && orientationPortrait -> VIEW_TYPE_CLUSTER_PORTRAIT
                template == "CLUSTER" && !orientationPortrait -> VIEW_TYPE_CLUSTER_LANDSCAPE
                else -> VIEW_TYPE_COLLECTION
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HIGHLIGHT -> {
                RailViewHolder(
                    inflater.inflate(
                        R.layout.item_page_template_rail_horizontal_big,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_COLLECTION -> {
                RailViewHolder(
                    inflater.inflate(
                        R.layout.item_page_template_rail_horizontal_small,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_CLUSTER_PORTRAIT -> {
                RailViewHolder(
                    inflater.inflate(
                        R.layout.item_page_template_rail_cluster_portrait,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_CLUSTER_LANDSCAPE -> {
                RailViewHolder(
                    inflater.inflate(
                        R.layout.item_page_template_rail_cluster_landscape,
                        parent,
                        false
                    )
                )
            }
            else -> {
                HeaderViewHolder(
                    inflater.inflate(
                        R.layout.item_homepage_header,
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        recycleHolder(holder)
    }

    private fun bindHolder(holder: ItemViewHolder, position: Int) {
        Timber.d("onBindViewHolder() position $position")
        holder.renderRail(getRail(position), position)
    }

    /**
     * Calls the base onViewRecycled first, then drops the holder's inner list from the shared
     * scroll tracking.
     */
    private fun recycleHolder(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.unbindScrollState()
    }

    private fun getRail(position: Int) = rails[position]

    abstract inner class ItemViewHolder(view: View): RecyclerView.ViewHolder(view), LabelProvider,
        RailBinder<Rail>  {

        /**
         * Untracks only while the holder still maps to an adapter position; with NO_POSITION
         * nothing is passed to the ScrollStateHolder.
         */
        fun unbindScrollState() {
            if(adapterPosition != RecyclerView.NO_POSITION) {
                scrollStateHolder.untrack(getRailRecyclerView(), this)
            }
        }

        abstract fun renderRail(rail: Rail, position: Int)

        /**
         * The label is the railId of the rail at the holder's current position, or null when the
         * holder is not bound.
         */
        override fun getText(): String? {
            return if(adapterPosition != RecyclerView.NO_POSITION) getRail(adapterPosition).railId else null
        }

        override fun bindItem(viewState: Rail, position: Int) {
            // itemView must implement RailBinder<Rail>, otherwise the cast throws.
            val carouselBinder = itemView as RailBinder<Rail>
            // The position is halved with integer division before reaching the inner binder, so
            // adapter positions 4 and 5 both become 2.
            carouselBinder.bindItem(viewState, position / 2)
        }

        /**
         * Uses a nullable cast, so any itemView that is not a RailBinder yields null instead of
         * throwing.
         */
        override fun getRailRecyclerView(): RecyclerView? {
            return (itemView as? RailBinder<*>)?.getRailRecyclerView()
        }
    }

    inner class RailViewHolder(view: View): ItemViewHolder(view) {

        init {
            // Registered once per holder creation, not per bind. This is a hard cast, so every
            // rail layout's root view must be a RailBinder.
            scrollStateHolder.track((itemView as RailBinder<*>).getRailRecyclerView(), this)
        }

        override fun renderRail(rail: Rail, position: Int) {
            bindItem(rail, position)
            // Restore runs after bindItem so the saved scroll offset is applied to the inner list
            // once it holds the new rail's items.
            scrollStateHolder.restore(getRailRecyclerView(), this)
        }
    }

    inner class HeaderViewHolder(view: View): ItemViewHolder(view) {
        override fun renderRail(rail: Rail, position: Int) {
            itemView.header_title.text = rail.attributes.title
            loadIcon(rail.attributes.imageUrl)
            bindViewAll(rail)
        }

        private fun loadIcon(url: String) {
            // A blank url hides the icon, but the url is still passed to setImageURI.
            itemView.header_icon.visibility = if (url.isBlank()) View.GONE else View.VISIBLE
            itemView.header_icon.setImageURI(url)
        }

        private fun bindViewAll(rail: Rail) {

            // The listener reads adapterPosition at click time, not at bind time, so the reported
            // index reflects later list updates; clicks on a holder with no position are ignored.
            val onClickListener = View.OnClickListener {
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    onViewAllClicked(rail, adapterPosition)
                }
            }
            val viewAllVisible = rail.attributes.renderHint.isViewAll
            itemView.header_view_all.visibility = if(viewAllVisible) View.VISIBLE else View.GONE
            // Only the view-all button depends on isViewAll; the icon and title always get the
            // listener, so tapping them still triggers onViewAllClicked when the button is hidden.
            itemView.header_view_all.setOnClickListener(if (viewAllVisible) onClickListener else null)
            itemView.header_icon.setOnClickListener(onClickListener)
            itemView.header_title.setOnClickListener(onClickListener)

            // Built from the title with spaces removed and lowercased, e.g. "Top Picks" becomes
            // "toppicks_viewall".
            itemView.header_view_all.contentDescription = "${rail.attributes.title.replace(" ", "").lowercase()}_viewall"
        }

    }

    /**
     * Rails are matched by railId and treated as unchanged when their items lists are equal, so a
     * rail whose title changes but whose items do not is not rebound.
     */
    inner class RailDiffCallback(
        private val oldRails: List<Rail>,
        private val newRails: List<Rail>
    ): DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldRails.size
        }

        override fun getNewListSize(): Int {
            return newRails.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldRails[oldItemPosition].railId == newRails[newItemPosition].railId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldRails[oldItemPosition].items == newRails[newItemPosition].items
        }
    }

}

/**
 * Each access runs findViewById on the row again; nothing is cached.
 */
private val View.header_title: TextView
    get() = findViewById(R.id.header_title)

private val View.header_icon: NowTvImageView
    get() = findViewById(R.id.header_icon)

private val View.header_view_all: View
    get() = findViewById(R.id.header_view_all)
