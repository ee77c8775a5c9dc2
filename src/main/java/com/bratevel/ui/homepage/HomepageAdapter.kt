/*
 * Feeds a list of rails into a RecyclerView and picks one of five layouts per row, based on
 * whether the rail is a RailHeader and on its render hint. submitRails diffs the new list against
 * the current one by rail id and item list, then swaps it in and dispatches the changes. Header
 * rows show a title, an icon and a view-all link that call back onViewAllClicked. Rail rows
 * register their inner RecyclerView with the shared ScrollStateHolder when created, restore it on
 * bind and untrack it on recycle. Inner holders read the adapter's current rails through getRail.
 */
package com.bratevel.ui.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bratevel.content.Rail
import com.bratevel.content.RailHeader
import com.bratevel.ui.common.labels.LabelProvider
import com.bratevel.ui.common.labels.ScrollStateHolder
import com.bratevel.ui.homepage.rails.RailView
import de.sky.online.R
import timber.log.Timber
import android.widget.TextView
import com.selnelix.corecomponents.view.widget.NowTvImageView

class HomepageAdapter(
    val onViewAllClicked: (Rail, Int) -> Unit,
    private val scrollStateHolder: ScrollStateHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced only by submitRails; it starts empty, so getItemCount is 0 until the first submit.
     */
    private var rails: List<Rail> = listOf()

    companion object {
        // RAIL marks header rows and has no branch of its own in createRailViewHolder, so it
        // reaches the else branch there and gets a HeaderViewHolder.
        private const val RAIL = 0
        private const val HIGHLIGHT = 1
        private const val DEFAULT = 2
        private const val CLUSTER_PORTRAIT = 3
        private const val CLUSTER_LANDSCAPE = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRailViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as HomepageViewHolder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as HomepageViewHolder)
    }

    fun submitRails(newList: List<Rail>) {
        // The diff must run against the old list before rails is replaced, and rails must already
        // hold the new list when dispatchUpdatesTo sends its notify calls, because the
        // RecyclerView then reads counts and binds rows from the adapter. calculateDiff runs on
        // the calling thread.
        Timber.d("newList has ${newList.size}, oldList has ${rails.size} rails")
        val diffResult =
            DiffUtil.calculateDiff(RailDiffCallback(rails, newList))
        rails = newList
        diffResult.dispatchUpdatesTo(this)
    }

    fun isHeaderPosition(position: Int): Boolean {
        return when {
            // Out-of-range positions return false instead of throwing; with an empty list, size -
            // 1 is -1, so every position is rejected. The sticky header decoration also calls
            // this.
            position < 0 || position > rails.size - 1 -> false
            else -> getRail(position) is RailHeader
        }
    }

    override fun getItemCount(): Int {
        Timber.d("getItemCount() returning ${rails.size}")
        return rails.size
    }

    override fun getItemViewType(position: Int): Int {
        Timber.d("getItemViewType() position $position")
        // Checks run in order, so a header wins over any template. Templates must match exactly: a
        // CLUSTER rail is portrait if its hint says so and landscape otherwise, and any other
        // value, such as lower-case "highlight", gets DEFAULT.
        return when {
            isHeaderPosition(position) -> RAIL
            getRail(position).attributes.renderHint.template == "HIGHLIGHT" -> HIGHLIGHT
            getRail(position).attributes.renderHint.template == "CLUSTER" && getRail(position).attributes.renderHint.isPortraitOrientation -> CLUSTER_PORTRAIT
            getRail(position).attributes.renderHint.template == "CLUSTER" -> CLUSTER_LANDSCAPE
            else -> DEFAULT
        }
    }

    fun createRailViewHolder(parent: ViewGroup, viewType: Int) : HomepageViewHolder {

        // Every layout is inflated with attachToRoot false, since RecyclerView attaches holder
        // views itself; rail layouts need a RailView root because the holders cast itemView to it.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DEFAULT -> RailViewHolder(
                inflater.inflate(
                    R.layout.item_homepage_rail_horizontal_small,
                    parent,
                    false
                )
            )
            HIGHLIGHT -> RailViewHolder(
                inflater.inflate(
                    R.layout.item_homepage_rail_horizontal_big,
                    parent,
                    false
                )
            )
            CLUSTER_PORTRAIT -> RailViewHolder(
                inflater.inflate(
                    R.layout.item_homepage_rail_cluster_portrait,
                    parent,
                    false
                )
            )
            CLUSTER_LANDSCAPE -> RailViewHolder(
                inflater.inflate(
                    R.layout.item_homepage_rail_cluster_landscape,
                    parent,
                    false
                )
            )
            else -> HeaderViewHolder(
                inflater.inflate(
                    R.layout.item_homepage_header,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Runs the base Adapter onViewRecycled, then stops tracking the holder's inner list.
     */
    fun recycleHolder(holder: HomepageViewHolder) {
        super.onViewRecycled(holder)
        holder.unbindRail()
    }

    fun bindHolder(holder: HomepageViewHolder, position: Int) {
        Timber.d("onBindViewHolder() position $position")
        holder.bind(getRail(position), position)
    }

    private fun getRail(position: Int) = rails[position]

    /**
     * Inner so that holders can read the enclosing adapter's rails and scrollStateHolder; it also
     * acts as LabelProvider and RailView for its itemView.
     */
    abstract inner class HomepageViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view), LabelProvider, RailView<Rail> {

        override fun bindItem(viewState: Rail, position: Int) {
            renderRail(viewState, position)
        }

        abstract fun bind(rail: Rail, position: Int)

        fun renderRail(viewState: Rail, position: Int) {
            // The adapter position is halved before it reaches the rail view, e.g. position 5
            // becomes 2 under integer division.
            val pos = position.div(2)
            (itemView as RailView<Rail>).bindItem(viewState, pos)
        }

        override fun getRailRecyclerView(): RecyclerView? {
            // Returns null when itemView is not a RailView.
            return if (itemView is RailView<*>) (itemView as RailView<*>).getRailRecyclerView() else null
        }

        /**
         * The label is the railId of the row at this holder's current position, or null while the
         * holder has no position.
         */
        override fun getText(): String? =
            if (adapterPosition != RecyclerView.NO_POSITION) {
                getRail(adapterPosition).railId
            } else {
                null
            }

        fun unbindRail() {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                scrollStateHolder.untrack(getRailRecyclerView(), this)
            }
        }

    }

    inner class HeaderViewHolder(view: View) : HomepageViewHolder(view) {

        override fun bind(rail: Rail, position: Int) {
            itemView.header_title.text = rail.attributes.title
            setHeaderIcon(rail.attributes.imageUrl)
            setViewAll(rail)
        }

        private fun setHeaderIcon(iconUrl: String) {
            // A blank URL hides the icon, but the URL is still passed to setImageURI.
            itemView.header_icon.visibility = if (iconUrl.isBlank()) View.GONE else View.VISIBLE

            itemView.header_icon.setImageURI(iconUrl)
        }

        private fun setViewAll(rail: Rail) {
            // The position is read at click time, not bind time, and clicks are dropped once the
            // holder has no position.
            val clickListener = View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onViewAllClicked(rail, adapterPosition)
                }
            }

            val hasViewAll = rail.attributes.renderHint.isViewAll

            itemView.header_view_all.visibility = if (hasViewAll) View.VISIBLE else View.GONE
            itemView.header_view_all.setOnClickListener(if (hasViewAll) clickListener else null)
            // Icon and title stay clickable even when the view-all link is hidden.
            itemView.header_icon.setOnClickListener(clickListener)
            itemView.header_title.setOnClickListener(clickListener)
            // Spaces are removed and the title is lower-cased, e.g. "My List" gives
            // "mylist_viewall"; Kotlin's lowercase() does not depend on the device locale.
            itemView.header_view_all.contentDescription = "${rail.attributes.title.replace(" ", "").lowercase()}_viewall"
        }
    }

    inner class RailViewHolder(view: View) : HomepageViewHolder(view) {

        init {
            // Registers once per holder at creation, so the same inner list stays tracked across
            // every rail later bound to this holder.
            scrollStateHolder.track((itemView as RailView<*>).getRailRecyclerView(), this)
        }

        override fun bind(rail: Rail, position: Int) {
            renderRail(rail, position)
            // Restore follows renderRail, so the saved scroll position is applied to a list that
            // already shows this rail's items.
            scrollStateHolder.restore(getRailRecyclerView(), this)
        }


    }
    inner class RailDiffCallback(
        private val oldList: List<Rail>,
        private val newList: List<Rail>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(
            oldPosition: Int,
            newPosition: Int
        ): Boolean {

            // Rails count as the same item when their railId matches, wherever they sit in either
            // list.
            return (oldList[oldPosition].railId == newList[newPosition].railId)
        }

        override fun areContentsTheSame(
            oldPosition: Int,
            newPosition: Int
        ): Boolean {
            // Only the items lists are compared with ==. A rail whose title or render hint changes
            // while its items stay equal is treated as unchanged and is not rebound.
            return oldList[oldPosition].items == newList[newPosition].items
        }
    }

}

/**
 * Each access calls findViewById again; nothing is cached.
 */
private val View.header_title: TextView
    get() = findViewById(R.id.header_title)

private val View.header_icon: NowTvImageView
    get() = findViewById(R.id.header_icon)

private val View.header_view_all: View
    get() = findViewById(R.id.header_view_all)
