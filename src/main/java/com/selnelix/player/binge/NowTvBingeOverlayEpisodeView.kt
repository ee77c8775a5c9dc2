/*
 * Episode variant of the next-item overlay, which inflates player_next_episode into itself at
 * construction. Its show() sets the header, then the episode title and age rating badge when they
 * are present, and then defers to the parent chain for the autoplay title and image. The badge
 * listener shows or removes the gradient frame around the badge as the badge itself shows or
 * hides.
 */
package com.selnelix.player.binge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.selnelix.R.id as ViewIds
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge
import de.sky.online.R

class NowTvBingeOverlayEpisodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NowTVBaseOverlayView(context, attrs, defStyleAttr) {

    init {
        // Inflating in init makes every findViewById in show() resolve against this layout.
        inflate(context, R.layout.player_next_episode, this)
    }

    override fun show(nextItemModel: NextItemModel, isSeason: Boolean, isAutoPlay: Boolean, isNewSeason: Boolean) {
        setHeaderTitle(isNewSeason)
        // A null title leaves the previous subtitle text in place if the view is shown again.
        nextItemModel.title?.let {
            findViewById<CustomTextView>(ViewIds.episodeSubtitle).text = it
        }

        nextItemModel.ageRatingText?.let {
            setAgeRatingText(it)
        }

        super.show(nextItemModel, isSeason, isAutoPlay, isNewSeason)
    }

    override fun onOverlayHidden() {
    }

    private fun setAgeRatingText(certification: String) {
        // Inside apply and the listener object, a bare context or findViewById would refer to the
        // badge, so the this@ qualifiers point them at the overlay instead.
        findViewById<AgeRatingBadge>(ViewIds.age_rating).apply {
            setAgeRatingBadgeModel(AgeRatingBadgeProvider.getInstance().getBadge(this@NowTvBingeOverlayEpisodeView.context))
            setText(certification)
            setListener(
                object : AgeRatingBadge.AgeRatingBadgeListener {
                    override fun onBadgeShown() {
                        // The gradient frame mirrors the badge: VISIBLE when it is shown and GONE,
                        // taking no space, when it is hidden.
                        this@NowTvBingeOverlayEpisodeView.findViewById<FrameLayout>(ViewIds.age_rating_with_bg_gradient).visibility = View.VISIBLE
                    }

                    override fun onBadgeHidden() {
                        this@NowTvBingeOverlayEpisodeView.findViewById<FrameLayout>(ViewIds.age_rating_with_bg_gradient).visibility = View.GONE
                    }
                }
            )
        }
    }

    private fun setLargeOverlayAutoPlayTitle(counterTitleLocalised: String) {
        val autoPlayTitleLabel = findViewById<CustomTextView>(R.id.player_next_content_autoplay_title)
        autoPlayTitleLabel.text = counterTitleLocalised
    }
}
