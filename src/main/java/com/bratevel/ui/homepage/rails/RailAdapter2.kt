/*
 * Feeds a RecyclerView rail with tiles built from a Rail's items, plus a trailing view-all tile
 * when the rail's render hint asks for one. updateRail replaces the shared rail and dataList state
 * and rebinds every row. getItemViewType picks one of four codes, and onCreateViewHolder maps each
 * code to a layout and a holder. Holders read the rail template (LIVE or CONTINUE_WATCHING), the
 * expanded flag and the age rating model from the adapter while they bind. Clicks leave through
 * onItemClicked and onViewAllClicked.
 */
package com.bratevel.ui.homepage.rails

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
import com.selnelix.feature.Feature
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel
import com.selnelix.view.widget.ThemedProgressBar
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.common.ChannelLogoView
import de.sky.online.R
import timber.log.Timber

/**
 * dataList and rail start empty and null, so until updateRail runs the count is zero and there is
 * no view-all slot. Nothing in this class changes expanded, which only feeds the season label.
 */
class RailAdapter2(
    private val onItemClicked: (data: RailData, position: Int) -> Unit,
    private val onViewAllClicked: (rail: Rail) -> Unit,
    private val itemSize: PosterRatio,
    private var ageRatingBadgeModel: AgeRatingBadgeModel,
    private var dataList: List<RailData> = emptyList(),
    private var rail: Rail? = null,
    private var expanded: Boolean = false
    ) : RecyclerView.Adapter<RailAdapter2.RailItemViewHolder>() {

    /**
     * notifyDataSetChanged redraws everything, because the item count, the view types and the
     * view-all slot can all change together with the rail.
     */
    fun updateRail(rail: Rail) {
        Timber.d("updateList()")
        this.rail = rail
        dataList = rail.items
        notifyDataSetChanged()
    }

    /**
     * A missing rail, attributes object or render hint counts as no view-all.
     */
    private fun showsViewAll(): Boolean {
        return rail?.attributes?.renderHint?.isViewAll ?: false
    }

    /**
     * The index one past the last item is the view-all slot and returns null. For example, with 5
     * items position 5 gives null, and ViewAllViewHolder ignores the item anyway.
     */
    private fun getItem(pos: Int): RailData? {
        return if (pos < dataList.size) {
            dataList[pos]
        } else {
            null
        }
    }

    /**
     * The template is compared as a plain string, so a rail without a render hint is neither live
     * nor continue-watching.
     */
    private fun isLive(): Boolean {
        return "LIVE" == rail?.attributes?.renderHint?.template
    }

    private fun isContinueWatching(): Boolean {
        return "CONTINUE_WATCHING" == rail?.attributes?.renderHint?.template
    }

    /**
     * Order matters here. The view-all slot wins over everything, so every rail that shows view-all
     * gets type 1 there, and LandscapeRatio wins over the remaining types.
     * These codes must match onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // With 5 items and view-all on, position 5 gets 1. Positions 0 to 4 get 2 for a
        // LandscapeRatio adapter even on a live rail, otherwise 3 on a live rail, otherwise 4.
        return when {
            position == dataList.size && showsViewAll() -> 1
            itemSize == PosterRatio.LandscapeRatio -> 2
            isLive() -> 3
            else -> 4
        }
    }

    override fun getItemCount(): Int {
        // The view-all tile takes one extra slot, so 5 items make 6 rows. An empty rail with
        // view-all still shows the tile alone.
        return if (showsViewAll()) {
            dataList.size + 1
        } else {
            dataList.size
        }
    }

    /**
     * Defines the content structure for a Rail item.
     *
     * NOTE: item will be null if binding ViewAllViewHolder.
     */
    abstract class RailItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Click lambdas capture position as it was at bind time.
         */
        abstract fun bind(item: RailData?, position: Int)
    }

    /**
     * Represents an item within a Rail. Binds item fields to view elements
     */
    inner class ItemViewHolder(view: View) : RailItemViewHolder(view) {
        override fun bind(item: RailData?, position: Int) {
            // Item holders only receive positions below dataList.size, so item is non-null here. A
            // null item would leave the view as it was last bound.
            if (item != null) {
                itemView.setOnClickListener {
                    // -1 is RecyclerView.NO_POSITION.
                    if (position != -1) {
                        onItemClicked(item, position)
                    }
                }

                // Binders that type their view as nullable do nothing when the inflated layout has
                // no view with that id. This lets one holder serve all three item layouts.
                item.let {
                    bindChannelLogo(it)
                    bindBackground(it)
                    bindTitle(it)
                    bindSeason(it)
                    bindPlayIcon(it)
                    bindProgress(it)
                    bindTimeLeft(it)
                    bindLiveBadge()
                    bindAgeRating(it)
                    bindSubtitles(it)
                }
            }
        }

        private fun bindChannelLogo(it: RailData) {
            val channelLogoView: ChannelLogoView =
                itemView.findViewById(ViewIds.homepage_channel_logo_imageview)
            channelLogoView.setImageURI(it)
        }

        private fun bindBackground(it: RailData) {
            val backgroundImageView: NowTvImageView =
                itemView.findViewById(ViewIds.homepage_railitem_background_imageview)
            backgroundImageView.setImageURI(it.backgroundUrl)
        }

        private fun bindTitle(it: RailData) {
            val itemTitleTextview: CustomTextView =
                itemView.findViewById(ViewIds.homepage_railitem_title_textview)
            val title: String? = it.title
            itemTitleTextview.text = title
        }

        private fun bindSeason(it: RailData) {
            val itemSeasonTextview: CustomTextView? =
                itemView.findViewById(ViewIds.homepage_railitem_season_textview)
            itemSeasonTextview?.text = it.getSeasonEpisodeLabel(expanded)

            // An empty label sets GONE, so the season line frees its space instead of leaving a
            // blank gap.
            itemSeasonTextview?.visibility =
                if (it.getSeasonEpisodeLabel(expanded).isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        private fun bindPlayIcon(it: RailData) {
            // The icon shows when the item is live or in progress, or when the whole rail is a
            // CONTINUE_WATCHING or LIVE template, so on those rails every tile shows it.
            val showsPlayIcon = it.isLiveOrInProgress() || isContinueWatching() || isLive()
            val playIcon: AppCompatImageView? = itemView.findViewById(ViewIds.playIcon)
            playIcon?.visibility = if (showsPlayIcon) View.VISIBLE else View.GONE
        }

        private fun bindProgress(it: RailData) {
            val progressBar: ThemedProgressBar? =
                itemView.findViewById(ViewIds.homepage_progress_bar)
            // On LIVE and CONTINUE_WATCHING rails the bar shows even at progress 0. INVISIBLE
            // rather than GONE keeps the bar's space in the layout.
            progressBar?.visibility =
                if (it.progress > 0 || isContinueWatching() || isLive()) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            progressBar?.progress = it.progress

            // The item's own palette colour wins; without one the bar falls back to neutral. The
            // track always uses progress_background.
            val primaryColor =
                if (it.colorPalette.hasColor()) {
                    it.colorPalette.primary
                } else {
                    ContextCompat.getColor(itemView.context, R.color.neutral)
                }

            val primaryBackgroundColor =
                ContextCompat.getColor(itemView.context, R.color.progress_background)
            progressBar?.applyTheme(
                primaryBackgroundColor,
                primaryColor
            )
        }

        private fun bindTimeLeft(it: RailData) {
            // Follows the same palette rule as the progress bar, but falls back to primary_200.
            val timeLeftColor =
                if (it.colorPalette.hasColor()) {
                    it.colorPalette.primary
                } else {
                    ContextCompat.getColor(itemView.context, R.color.primary_200)
                }

            val itemTimeLeftTextview: CustomTextView? =
                itemView.findViewById(ViewIds.homepage_railitem_timeLeft_textview)
            itemTimeLeftTextview?.setTextColor(timeLeftColor)
            val timeInfoString: String? = it.timeInfoString
            itemTimeLeftTextview?.text = timeInfoString
        }

        private fun bindLiveBadge() {
            // The colour comes from the rail's palette, not the item's, so all tiles on one rail
            // share it.
            val colorPalette = rail?.attributes?.colorPalette
            val liveBadgeColor =
                if (colorPalette != null && colorPalette.hasColor()) {
                    colorPalette.primary
                } else {
                    ContextCompat.getColor(itemView.context, R.color.neutral)
                }

            val liveBadgeTextview: CustomTextView? =
                itemView.findViewById(ViewIds.homepage_live_badge)
            val background = liveBadgeTextview?.background
            // The existing background is treated as a GradientDrawable and recoloured in place,
            // even when the badge is about to be hidden.
            if (background != null) {
                (background as GradientDrawable).setColor(liveBadgeColor)
            }

            // Visibility depends only on the rail template, so on a LIVE rail every tile shows the
            // badge.
            liveBadgeTextview?.visibility = if (isLive()) View.VISIBLE else View.GONE
        }

        private fun bindAgeRating(it: RailData) {
            val age: AgeRatingBadge? = itemView.findViewById(ViewIds.age_rating)

            // Only these items set the badge; on others its text is cleared.
            if (it.isLiveOrInProgress() || isContinueWatching()) {
                age?.setAgeRatingBadgeModel(ageRatingBadgeModel)
                age?.text = it.certificate
            } else {
                age?.text = ""
            }
        }

        private fun bindSubtitles(it: RailData) {
            // The flag is read on every bind, so a change shows after the next rebind. Both the
            // flag and the item must allow subtitles for the icon to show.
            val subtitlesFeatureEnabled =
                Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(itemView.context)
            val subtitlesAvailable = it.subtitlesAvailable
            val showSubtitles = subtitlesFeatureEnabled && subtitlesAvailable

            val imgSubtitleAvailable: View? =
                itemView.findViewById(ViewIds.img_subtitles_available)
            imgSubtitleAvailable?.apply {
                visibility = if (showSubtitles) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Represents the view-all tile shown after the items of a rail
     */
    inner class ViewAllViewHolder(view: View) : RailItemViewHolder(view) {
        /**
         * item is ignored, because this tile is built entirely from the adapter's rail.
         */
        override fun bind(item: RailData?, position: Int) {
            itemView.run {
                setOnClickListener {
                    // The local copy keeps the null check valid for the call. The click uses the
                    // rail current at click time, not at bind time.
                    val rail = rail
                    if (position != -1 && rail != null) {
                        onViewAllClicked(rail)
                    }
                }
            }

            bindLayoutParams()
            bindFakeProgressBar()
            bindBackground()
            bindLabel()
        }

        private fun bindLayoutParams() {
            // On a LIVE rail parent_view fills the tile height; otherwise it wraps its content.
            // The new params carry no constraints or margins, so they replace any that the layout
            // gave parent_view.
            val layoutParams = if (isLive()) {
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
            val parentView: ConstraintLayout = itemView.findViewById(ViewIds.parent_view)
            parentView.layoutParams = layoutParams
        }

        private fun bindFakeProgressBar() {
            val fakeProgressBar: View? = itemView.findViewById(ViewIds.fake_progress_bar)
            // Shown only on CONTINUE_WATCHING rails, where item tiles always show their progress
            // bar.
            fakeProgressBar?.visibility = if (isContinueWatching()) View.VISIBLE else View.GONE
        }

        private fun bindBackground() {
            val colorPalette = rail?.attributes?.colorPalette
            val backgroundColor = if (colorPalette != null && colorPalette.hasColor()) {
                colorPalette.primary
            } else {
                ContextCompat.getColor(itemView.context, R.color.primary_300)
            }

            // A new oval is built on each bind, so colouring it touches no other tile.
            val backgroundShape = GradientDrawable()
            backgroundShape.shape = GradientDrawable.OVAL
            backgroundShape.setColor(backgroundColor)

            val background: NowTvImageView = itemView
                .findViewById(ViewIds.homepage_railitem_view_all_tile_icon)
            background.background = backgroundShape
        }

        private fun bindLabel() {
            val viewAllTextView: CustomTextView =
                itemView.findViewById(ViewIds.homepage_railitem_view_all_tile_text)
            viewAllTextView.setLabelArrayResId(R.array.homepage_view_all)

            // setLabelArrayResId must run first, because its text is read back here and becomes
            // the first format argument. The rail title, or an empty string, is the second.
            val template = viewAllTextView.text
            val format = itemView.context.getString(R.string.horizontal_rail_view_all)
            viewAllTextView.text = String.format(format, template, rail?.attributes?.title ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Codes match getItemViewType: 1 is the view-all tile, 2 the highlights layout for
        // landscape posters, 3 the sports layout for live rails, and anything else the standard
        // layout. Codes 2 to 4 share ItemViewHolder.
        return when (viewType) {
            1 -> {
                // attachToRoot is false because RecyclerView adds the view itself.
                val view = inflater.inflate(R.layout.item_homepage_rail_horizontal_view_all, parent, false)
                ViewAllViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_homepage_rail_horizontal_highlights_item, parent, false)
                ItemViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_homepage_rail_horizontal_sports_item, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_homepage_rail_horizontal_item, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RailItemViewHolder, position: Int) {
        // getItem passes null for the view-all slot.
        holder.bind(getItem(position), position)
    }
}
