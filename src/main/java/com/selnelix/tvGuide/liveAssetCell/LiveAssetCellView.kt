/*
 * Android cell view that inflates a landscape live-item layout, caches its child views and
 * implements the view contract by setting text, images and visibility on them. Window attach,
 * layout and detach are forwarded to an optional presenter. The presenter subscribes on attach,
 * refreshes the image URL with the current width on each layout, and drops its subscriptions on
 * detach. Taps on the image and on the bottom overlay go to an optional listener, and header
 * labels are resolved through the localiser.
 */
package com.selnelix.tvGuide.liveAssetCell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.corecomponents.view.widget.NowTvImageView
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import com.selnelix.react.LocalizationHelper
import com.selnelix.services.ReactModules
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellContract.LiveAssetCellPresenterContract
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellContract.LiveAssetCellViewContract
import com.selnelix.view.widget.ThemedProgressBar
import de.sky.online.R

class LiveAssetCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(
        context,
        attrs,
        defStyleAttr
    ),
    LiveAssetCellViewContract {
    /**
     * Lifecycle callbacks do nothing while this is null; a presenter set after the view is
     * attached misses onAttach until the next attach.
     */
    var presenter: LiveAssetCellPresenterContract? = null
    /**
     * Taken from ReactModules.localiser in init. If it is null, the header text is set to null
     * and the label is cleared.
     */
    var localiser: LocalizationHelper? = null
    /**
     * Read at click time, so it can be set or replaced after construction.
     */
    var clickListener: LiveAssetCellClickListener? = null

    /**
     * Child references are nullable because findViewById returns null when the layout has no view
     * with that id; every use goes through a safe call.
     */
    private var headerLabel: TextView? = null
    private var assetImage: NowTvImageView? = null
    private var progressBar: ThemedProgressBar? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var ageRatingBadge: AgeRatingBadge? = null
    private var subtitleBadge: TextView? = null
    private var bottomOverlay: View? = null
    private var playIcon: View? = null

    init {
        // Inflation must come before the lookups below, because it adds the children to this
        // layout.
        inflate(context, R.layout.live_item_cell_in_landscape, this)

        headerLabel = findViewById(R.id.label)
        assetImage = findViewById(R.id.asset_image)
        progressBar = findViewById(R.id.progress_bar)
        titleView = findViewById(R.id.title)
        timeView = findViewById(R.id.time)
        ageRatingBadge = findViewById(R.id.age_rating)
        subtitleBadge = findViewById(R.id.subtitle_badge)
        bottomOverlay = findViewById(R.id.bottom_overlay)
        playIcon = findViewById(R.id.play_icon)

        // The badge model comes from the singleton provider and uses this view's context.
        ageRatingBadge?.setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getBadge(context))
        assetImage?.setOnClickListener { clickListener?.onAssetClicked() }
        bottomOverlay?.setOnClickListener { clickListener?.onOverlayClicked() }

        localiser = ReactModules.getLocaliser()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttach()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on every layout pass, whatever the changed flag says, so the presenter replaces its
        // image subscription each time; width is in pixels.
        presenter?.onWidthChanged(width)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.onDetach()
    }

    override fun setAssetImage(assetImageUrl: String) {
        assetImage?.setImageURI(assetImageUrl)
    }

    /**
     * Also makes the bar visible again, which undoes an earlier hideProgress.
     */
    override fun setProgress(progress: Int) {
        progressBar?.progress = progress
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // GONE, not INVISIBLE, so the bar takes no space in the layout.
        progressBar?.visibility = View.GONE
    }

    override fun setTitle(title: String) {
        titleView?.text = title
    }

    override fun setTime(timeLeft: String) {
        timeView?.text = timeLeft
    }

    override fun showPlayIcon() {
        playIcon?.visibility = View.VISIBLE
    }

    override fun hidePlayIcon() {
        playIcon?.visibility = View.GONE
    }

    override fun showNowHeader() {
        // The resource string is passed as the key to getLabelOrKey, and the result becomes the
        // header text; the next and later headers work the same way.
        headerLabel?.text = localiser?.getLabelOrKey(resources.getString(R.string.tvguide_cell_header_label_now))
    }

    override fun showNextHeader() {
        headerLabel?.text = localiser?.getLabelOrKey(resources.getString(R.string.tvguide_cell_header_label_next))
    }

    override fun showLaterHeader() {
        headerLabel?.text = localiser?.getLabelOrKey(resources.getString(R.string.tvguide_cell_header_label_later))
    }

    /**
     * Callbacks for taps on the asset image and on the bottom overlay, wired up in init.
     */
    interface LiveAssetCellClickListener {
        fun onAssetClicked()
        fun onOverlayClicked()
    }

}
