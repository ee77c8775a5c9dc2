/*
 * Base for live-event rail tiles that turns an asset's event stage label into view state. bind
 * first derives isConcludedOrReplay, then sets titles, image, progress, badges, time texts and
 * genre on child views looked up by id. Each lookup uses a safe call, so a layout without a given
 * view skips that step. The stage flag is shared state read by updateTitles and
 * updateExpirationBadge, so it has to be set before them in every bind. Subclasses inflate the
 * layout and may override updateTitles or add steps after super.bind.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle

import com.selnelix.corecomponents.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.selnelix.corecomponents.data.model.DetailLayout
import com.selnelix.corecomponents.data.model.EventStatus
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.collections.rail.cell.RailCellView
import com.selnelix.corecomponents.view.widget.expirationbadge.view.ExpirationBadgeView

abstract class SleTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RailCellView(context, attrs, defStyleAttr) {

    /**
     * The line cap comes from an integer resource, read on first access and then cached.
     */
    protected val maxSleLiveTitleLines by lazy {
        resources.getInteger(R.integer.collection_cell_sle_live_title_max_lines)
    }

    /**
     * This is recomputed at the start of each bind, so a reused tile does not carry over the
     * previous asset's stage.
     */
    private var isConcludedOrReplay: Boolean = false

    override fun bind(asset: CollectionAssetUiModel, location: DetailLayout) {
        // A null stage matches neither label, so the flag becomes false.
        isConcludedOrReplay = asset.eventStage.let {
            it == EventStatus.CONCLUDED.label || it == EventStatus.REPLAY.label
        }

        asset.run {
            updateTitles(title, eventStage, availabilityInfo)
            setImage(imageUrl)
            // The two arguments select the private stage-aware overload below, not the
            // one-argument setProgress that KidsTile calls.
            setProgress(progress, eventStage)
            onAssetBound(this)
            setLiveBadge(eventStage)
            setPreTimeInfo(preTimeInfo)
            setTimeInfo(timeInfo)
            setTileGenre(genre)
            updateExpirationBadge(this)
            // The super qualifier sends this call to RailCellView's implementation even if a
            // subclass overrides it.
            super.setPremiumBadgeVisible(showPremiumBadge)
        }
    }

    // Live events, and concluded or replayed ones with availability info, allow more title lines.
    open fun updateTitles(title: String?, eventStage: String?, availabilityInfo: String?) {
        when {
            // Example: a LIVE stage gets maxSleLiveTitleLines whatever its availability. CONCLUDED
            // with non-blank availability also gets the cap, while CONCLUDED with blank or null
            // availability falls through to the next branch.
            eventStage == EventStatus.LIVE.label || (isConcludedOrReplay && !availabilityInfo.isNullOrBlank()) -> handleTitle(title, null, maxSleLiveTitleLines)
            isConcludedOrReplay -> handleTitle(title)
            else -> handleTitle(title)
        }
    }

    private fun setTileGenre(genre: String?) {
        // This is skipped when the inflated layout has no genre view.
        findViewById<TextView>(R.id.tile_genre)?.apply {
            setTextWithVisibility(genre)
        }
    }

    private fun setPreTimeInfo(preTimeInfo: String?) {
        // This is skipped when the layout has no pre-time view.
        findViewById<TextView>(R.id.tile_pre_time_info)?.apply {
            setTextWithVisibility(preTimeInfo)
        }
    }

    private fun setLiveBadge(eventStage: String?) {
        val shouldShow = eventStage == EventStatus.LIVE.label
        findViewById<View>(R.id.tile_live_badge)?.apply {
            isVisible = shouldShow
        }
    }

    private fun setProgress(progress: Double?, eventStage: String?) {
        val shouldShow = eventStage == EventStatus.LIVE.label
        findViewById<ProgressBar>(R.id.progressbar)?.apply {
            // The bar is shown only for a live stage with progress above zero. For example, LIVE
            // with 42.7 shows the bar and sets it to 42, while LIVE with 0.0 or null hides it.
            isVisible = shouldShow && progress != null && progress > 0
            if (isVisible) {
                // toInt truncates toward zero. Visibility already implies progress is non-null, so
                // the fallback of 0 is not reached here.
                this.progress = progress?.toInt() ?: 0
            }
        }
    }

    /**
     * This is protected so sized subclasses can opt in after super.bind.
     */
    protected fun setUpcomingTimer(eventStage: String?) {
        val shouldShow = eventStage == EventStatus.UPCOMING.label
        findViewById<View>(R.id.ic_timer)?.apply {
            isVisible = shouldShow
        }
    }

    private fun updateExpirationBadge(asset: CollectionAssetUiModel) {
        // Only concluded or replayed events use the inherited badge logic. For all other stages
        // the badge is hidden directly, if the layout has one.
        if (isConcludedOrReplay) {
            setExpirationBadge(asset)
        } else {
            findViewById<ExpirationBadgeView>(R.id.expiration_badge)?.isVisible = false
        }
    }
}
