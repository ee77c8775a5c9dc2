/*
 * Feeds one content rail into a RecyclerView, turning its RailData items into tiles and, when the
 * rail's render hint asks for it, adding one view-all tile at the end. updateRail swaps in the
 * rail and its items and refreshes everything. getItemCount and getItemViewType then read the same
 * rail, items and itemSize to choose among four layouts, which createItemViewHolder maps to two
 * holder classes. Both holders are inner classes, so while binding they read the adapter's current
 * rail, its LIVE and CONTINUE_WATCHING template checks and the click callbacks. Taps go out
 * through onItemClicked for content tiles and through onViewAllClicked for the view-all tile.
 */
package com.bratevel.ui.onepagetemplate.rails

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.common.ChannelLogoView
import timber.log.Timber
import de.sky.online.R

/**
 * Starts with no items and no rail unless they are passed in, so the count is 0 until updateRail
 * runs. Each item's season label receives expanded, and every age badge that is shown receives
 * ageRatingBadgeModel.
 */
class RailAdapter2(
    private val onItemClicked: (item: RailData, position: Int) -> Unit,
    private val onViewAllClicked: (rail: Rail) -> Unit,
    private val itemSize: ItemSize,
    private var ageRatingBadgeModel: AgeRatingBadgeModel,
    private var items: List<RailData> = listOf(),
    private var rail: Rail? = null,
    private var expanded: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * createItemViewHolder maps each view-type key to a layout, and VIEW_TYPE_RAIL_ITEM's layout
     * also serves as the fallback for any other value.
     */
    companion object {
        private const val VIEW_TYPE_VIEW_ALL_ITEM = 1
        private const val VIEW_TYPE_STANDARD_HIGHLIGHT_ITEM = 2
        private const val VIEW_TYPE_SPORTS_ITEM = 3
        private const val VIEW_TYPE_RAIL_ITEM = 4
    }
    /**
     * A common parent lets onBindViewHolder bind every holder through one call. item is null for
     * the trailing view-all slot, because getItem has no entry there.
     */
    abstract class BaseRailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: RailData?, position: Int)
    }

    /**
     * Replaces both the rail and its items and rebinds every row. The view-all flag, the view
     * types and the badge checks are all read from the rail, not just from the item list.
     */
    fun updateRail(rail: Rail) {
        Timber.d("updateList()")

        this.rail = rail
        this.items = rail.items
        notifyDataSetChanged()
    }

    /**
     * False when there is no rail or when any link from attributes to renderHint is null.
     */
    private val hasViewAll: Boolean
        get() {
            return rail?.attributes?.renderHint?.isViewAll ?: false
        }

    /**
     * Returns null for any position at or past the end of items, which lets the extra view-all
     * position bind without an index error. Example: with 3 items plus view-all, position 3 gives
     * null.
     */
    private fun getItem(position: Int): RailData? {
        return if (position < items.size) {
            items[position]
        } else {
            null
        }
    }

    /**
     * True only when the rail's render-hint template is exactly LIVE, and a missing rail,
     * attributes or render hint each give false. It is read on every bind, so it follows the
     * latest updateRail.
     */
    private fun checkLiveLabel(): Boolean {
        val railData = rail
        val attributes = railData?.attributes
        val renderHint = attributes?.renderHint
        val template = if (railData !=null && attributes != null && renderHint != null) renderHint.template else null
        return template == "LIVE"
    }

    /**
     * Walks the same chain as checkLiveLabel but matches the CONTINUE_WATCHING template.
     */
    private fun checkContinueWatchingLabel(): Boolean {
        val railData = rail
        val attributes = railData?.attributes
        val renderHint = attributes?.renderHint
        val template = if (railData !=null && attributes != null && renderHint != null) renderHint.template else null
        return template == "CONTINUE_WATCHING"
    }

    override fun getItemViewType(position: Int): Int {
        // Order matters. The view-all check comes first, so the trailing view-all slot always gets
        // the view-all tile. With DefaultItemSize every other position gets the highlight layout.
        return when {
            (position == items.size && hasViewAll) -> VIEW_TYPE_VIEW_ALL_ITEM
            (itemSize == ItemSize.DefaultItemSize) -> VIEW_TYPE_STANDARD_HIGHLIGHT_ITEM
            // Reached only when itemSize is not DefaultItemSize. So a LIVE rail of small items
            // gets the sports layout, while a LIVE rail of default-size items keeps the highlight
            // layout.
            checkLiveLabel() -> VIEW_TYPE_SPORTS_ITEM
            else -> VIEW_TYPE_RAIL_ITEM
        }
    }
    /**
     * Inflates the layout for the given view type and creates the matching [BaseRailViewHolder].
     * @param parent RecyclerView to bind view holder to
     * @param viewType Integer view type indicating which layout should be inflated
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseRailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Views are inflated with attachToRoot false, since RecyclerView adds them to the parent
        // itself. Three of the four types share RailItemViewHolder and differ only in layout.
        return when (viewType) {
            VIEW_TYPE_VIEW_ALL_ITEM -> ViewAllViewHolder(layoutInflater.inflate(R.layout.item_homepage_rail_horizontal_view_all, parent, false))
            VIEW_TYPE_STANDARD_HIGHLIGHT_ITEM -> RailItemViewHolder(layoutInflater.inflate(R.layout.item_homepage_rail_horizontal_highlights_item, parent, false))
            VIEW_TYPE_SPORTS_ITEM -> RailItemViewHolder(layoutInflater.inflate(R.layout.item_homepage_rail_horizontal_sports_item, parent, false))
            else -> RailItemViewHolder(layoutInflater.inflate(R.layout.item_homepage_rail_horizontal_item, parent, false))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Returns one more than items when the rail has view-all, which reserves the last position for
     * that tile. Example: 4 items with view-all give 5, and position 4 is the view-all tile.
     */
    override fun getItemCount(): Int {
        return if (hasViewAll) {
            items.size + 1
        } else {
            items.size
        }
    }

    /**Bind view holder to data at corresponding [position]
     * */
    fun bindItem(holder: BaseRailViewHolder, position: Int) {
        holder.bind(getItem(position), position  )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns holders built by
        // createItemViewHolder.
        bindItem(holder as BaseRailViewHolder, position)
    }

    /**
     * Binds a content tile. The season, play icon, progress, time-left, live-badge and age lookups
     * are null-safe, so a layout without those views skips them. The logo, background and title
     * lookups have no null check.
     */
    inner class RailItemViewHolder(view: View) : BaseRailViewHolder(view) {

        override fun bind(item: RailData?, position: Int) {
            // A null item binds nothing and leaves the view as it was.
            item?.also { item ->
                itemView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // position is the value passed in at bind time, and the listener keeps
                            // it.
                            if (position != RecyclerView.NO_POSITION) {
                                onItemClicked(item, position)
                            }
                        }
                    }
                )
                bindLogo(item)
                bindBackground(item)
                bindTitle(item)
                bindSeason(item)
                bindPlayIcon(item)
                bindProgress(item)
                bindTimeLeft(item)
                bindLiveBadge()
                bindAgeRating(item)
            }
        }

        private fun bindLogo(item: RailData) {
            itemView.findViewById<ChannelLogoView>(ViewIds.homepage_channel_logo_imageview).apply {
                setImageURI(item)
            }
        }

        private fun bindBackground(item: RailData) {
            itemView.findViewById<NowTvImageView>(ViewIds.homepage_railitem_background_imageview).apply {
                setImageURI(item.backgroundUrl)
            }
        }

        private fun bindTitle(item: RailData) {
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_title_textview).apply {
                text = item.title
            }
        }

        private fun bindSeason(item: RailData) {
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_season_textview)?.apply {
                text = item.getSeasonEpisodeLabel(expanded)
            }
            // The label is computed a second time here. The view is set to GONE, so it takes no
            // space, when the label is empty.
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_season_textview)?.apply {
                visibility =
                    when (item
                        .getSeasonEpisodeLabel(expanded)
                        .isNotEmpty()) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
            }
        }

        private fun bindPlayIcon(item: RailData) {
            // The icon shows for a live or in-progress item, or for any item on a
            // CONTINUE_WATCHING or LIVE rail.
            val progressCheck = item.isLiveOrInProgress() || checkContinueWatchingLabel() || checkLiveLabel()
            itemView.findViewById<AppCompatImageView>(ViewIds.playIcon)?.apply {
                visibility = when (progressCheck) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }

        private fun bindProgress(item: RailData) {
            itemView.findViewById<ThemedProgressBar>(ViewIds.homepage_progress_bar)?.apply {
                // The bar shows when progress is above 0 or the rail is CONTINUE_WATCHING or LIVE.
                // Otherwise it is INVISIBLE rather than GONE, so it keeps its space in the layout.
                visibility = when (item.progress > 0 || checkContinueWatchingLabel() || checkLiveLabel()) {
                    true -> View.VISIBLE
                    false -> View.INVISIBLE
                }
            }

            itemView.findViewById<ThemedProgressBar>(ViewIds.homepage_progress_bar)?.apply {
                setProgress(item.progress)
            }

            // The fill uses the item's primary palette colour when the palette has one, else the
            // neutral resource colour. The track always uses progress_background.
            val progressFillColour = if (item.colorPalette.hasColor()) {
                item.colorPalette.primary
            } else {
                ContextCompat.getColor(itemView.context, R.color.neutral)
            }

            val progressBackgroundColour = ContextCompat.getColor(itemView.context, R.color.progress_background)

            itemView.findViewById<ThemedProgressBar>(ViewIds.homepage_progress_bar)?.apply {
                applyTheme(progressBackgroundColour, progressFillColour)
            }
        }

        private fun bindTimeLeft(item: RailData) {
            // Makes the same palette-or-fallback choice as the progress fill, but falls back to
            // primary_200.
            val timeLeftColour = if (item.colorPalette.hasColor()) {
                item.colorPalette.primary
            } else {
                ContextCompat.getColor(itemView.context, R.color.primary_200)
            }
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_timeLeft_textview)?.apply {
                setTextColor(timeLeftColour)
            }
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_timeLeft_textview)?.apply {
                text = item.timeInfoString
            }
        }

        private fun bindLiveBadge() {
            // The colour comes from the rail's palette, not the item's, so every badge in one rail
            // gets the same colour.
            val liveBadgeColor = if (rail?.attributes?.colorPalette?.hasColor() == true) {
                rail?.attributes?.colorPalette?.primary
            } else {
                ContextCompat.getColor(itemView.context, R.color.neutral)
            }

            itemView.findViewById<CustomTextView>(ViewIds.homepage_live_badge)?.apply {
                background?.let {
                    // The badge background must be a GradientDrawable, or this cast throws. A null
                    // background skips the tint, and a null colour becomes 0.
                    val drawable = it as GradientDrawable
                    drawable.setColor(liveBadgeColor ?: 0)
                }
            }

            itemView.findViewById<CustomTextView>(ViewIds.homepage_live_badge)?.apply {
                // The badge shows only on LIVE rails, whatever the item.
                visibility = when (checkLiveLabel()) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }

        private fun bindAgeRating(item: RailData) {
            // Unlike the play icon, a LIVE template alone does not count here. When this is false
            // the badge is hidden.
            val progressCheck = item.isLiveOrInProgress() || checkContinueWatchingLabel()
            // The model is set before the certificate text is assigned.
            if (progressCheck) {
                itemView.findViewById<AgeRatingBadge>(ViewIds.age_rating)?.apply {
                    setAgeRatingBadgeModel(ageRatingBadgeModel)
                }
                itemView.findViewById<AgeRatingBadge>(ViewIds.age_rating)?.apply {
                    text = item.certificate
                }
            } else {
                itemView.findViewById<AgeRatingBadge>(ViewIds.age_rating)?.apply {
                    visibility = View.GONE
                }
            }
        }

    }

    /**
     * Binds the trailing tile. Its item is always null and ignored here, and all of its styling
     * comes from the rail.
     */
    inner class ViewAllViewHolder(view: View) : BaseRailViewHolder(view) {

        override fun bind(item: RailData?, position: Int) {
            itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val rail = rail
                        // If no rail is present at tap time, the tap does nothing.
                        if (position != RecyclerView.NO_POSITION && rail != null) {
                            onViewAllClicked(rail)
                        }
                    }
                }
            )
            bindLayoutParams()
            bindFakeProgressBar()
            bindTileBackground()
            bindTileLabel()
        }

        private fun bindLayoutParams() {
            // On LIVE rails the tile fills its parent in both directions. On other rails it
            // matches the width and wraps its height.
            val layoutParams = if (checkLiveLabel()) {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            } else {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // The parent_view lookup has no null check, so every view-all layout must contain that
            // view.
            itemView.findViewById<ConstraintLayout>(ViewIds.parent_view).apply {
                setLayoutParams(layoutParams)
            }
        }

        private fun bindFakeProgressBar() {
            itemView.findViewById<View>(ViewIds.fake_progress_bar)?.apply {
                // The placeholder bar shows only on CONTINUE_WATCHING rails.
                visibility = when (checkContinueWatchingLabel()) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
        }


        private fun bindTileBackground() {
            // Uses the rail palette's primary colour when set, else primary_300. A new oval
            // drawable is painted on each bind, so holders never share one.
            val tileBackgroundColor = if (rail?.attributes?.colorPalette?.hasColor() == true) {
                rail?.attributes?.colorPalette?.primary
            } else {
                ContextCompat.getColor(itemView.context, R.color.primary_300)
            }
            val viewAllTileBg = GradientDrawable()
            viewAllTileBg.shape = GradientDrawable.OVAL
            viewAllTileBg.setColor(tileBackgroundColor ?: 0)
            itemView.findViewById<NowTvImageView>(ViewIds.homepage_railitem_view_all_tile_icon).apply {
                background = viewAllTileBg
            }
        }

        private fun bindTileLabel() {
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_view_all_tile_text).apply {
                setLabelArrayResId(R.array.homepage_view_all)
            }
            // The text is read back after setLabelArrayResId, so the format uses whatever text
            // that call left on the view.
            val text = itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_view_all_tile_text).text
            val strFormat = itemView.context.getString(R.string.horizontal_rail_view_all)
            itemView.findViewById<CustomTextView>(ViewIds.homepage_railitem_view_all_tile_text).apply {
                // Fills the horizontal_rail_view_all format with that text and the rail title,
                // using an empty title when there is none.
                setText(String.format(strFormat, text, rail?.attributes?.title.orEmpty()))
            }
        }
    }
}
