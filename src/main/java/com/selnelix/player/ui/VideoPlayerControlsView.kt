/*
 * Extends the base player controls with a container animation for non-phone devices, a popup arrow
 * for the language selector and a seek bar setup on switching to live. The arrow is looked up in
 * onViewsInitialized and then shown or hidden together with the base class's selector, so until
 * that callback runs it stays null and is skipped. animatePlayerContainer fits the player into the
 * space between the top overlay and the bottom controls in fullscreen, or returns it to the
 * parent's size, animating height, width and Y together. On phones the container animation is
 * skipped, and the Nba transition never resizes the bottom controls.
 */
package com.selnelix.player.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.selnelix.libs.adapter.animation.FadeSlideAnimationBuilder
import com.selnelix.player.PlayerCallback
import de.sky.online.R
import java.util.concurrent.TimeUnit

open class VideoPlayerControlsView : BaseVideoPlayerControlsView {

    private var popupArrow: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The seek bar is set up again only after the base class has finished switching to live.
     */
    override fun switchToLive(shift: Long, timeWindow: Long, timeUnit: TimeUnit?, isPlaying: Boolean, callback: PlayerCallback?) {
        super.switchToLive(shift, timeWindow, timeUnit, isPlaying, callback)
        setupSeekBar(true)
    }

    /**
     * Does nothing on phones. In fullscreen the target size is the top-most container scaled by
     * the ratio of available height to its current height; otherwise the target is the parent's
     * last laid-out size.
     */
    open fun animatePlayerContainer(fullscreen: Boolean, playerContainer: View) {
        if (!isPhone) {
            var destY = 0f

            // Precondition: the player container must be attached to a ViewGroup parent.
            val parent = playerContainer.parent as ViewGroup

            // populate from last layout
            var destHeight = parent.height
            var destWidth = parent.width

            // Falls back to the player container itself when the parent holds no
            // videoplayer_container view.
            val topMostContainer = parent.findViewById<View>(R.id.videoplayer_container) ?: playerContainer
            if (fullscreen) {
                // calculate required scale for fullscreen, while keeping aspect ratio
                val neededHeight = (resources.getDimensionPixelSize(R.dimen.player_bottom_control_height) -
                        resources.getDimensionPixelSize(R.dimen.player_bottom_control_height_shrunk))
                val liveChannelSelectionHeight = resources.getDimensionPixelSize(R.dimen.live_channel_selection_height)

                val topControlsY = getViewScreenY(topOverlay)
                val overlaysContentHeight = topControlsY + topOverlay.height

                // Available height runs from the bottom of the top overlay down to the bottom
                // controls' shrunk top, minus the channel selection strip; for example, controls
                // at 900, 40 freed, overlays ending at 200 and a 100 strip give 640.
                val bottomContentPadding = getViewScreenY(bottomControlsContainer) + neededHeight - overlaysContentHeight - liveChannelSelectionHeight

                // Width and height share one ratio to keep the aspect ratio; for example, 640
                // available over a 720-high container gives about 0.889, so a 1280-wide container
                // becomes 1137 wide.
                val ratio = bottomContentPadding.toFloat() / topMostContainer.height
                destHeight = (topMostContainer.height * ratio).toInt()
                destWidth = (topMostContainer.width * ratio).toInt()
                // Places the player directly under the top overlay.
                destY = overlaysContentHeight.toFloat()
            }

            val set = AnimatorSet()
            val heightAnimator = ValueAnimator.ofInt(playerContainer.height, destHeight)
            heightAnimator.addUpdateListener {
                val value = it.animatedValue as Int
                val layoutParams = playerContainer.layoutParams
                // When not fullscreen, each frame sets MATCH_PARENT rather than the animated
                // value, so the size follows the parent while Y animates.
                if (fullscreen) {
                    layoutParams.height = value
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                playerContainer.layoutParams = layoutParams
            }

            val widthAnimator = ValueAnimator.ofInt(playerContainer.width, destWidth)
            widthAnimator.addUpdateListener {
                val value = it.animatedValue as Int
                val layoutParams = playerContainer.layoutParams
                if (fullscreen) {
                    layoutParams.width = value
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                playerContainer.layoutParams = layoutParams
            }

            // Moves the view's Y from its current position to the overlay bottom in fullscreen, or
            // to 0 otherwise.
            val moveAnimation = ObjectAnimator.ofFloat(playerContainer, "Y", playerContainer.y, destY)

            set.playTogether(heightAnimator, widthAnimator, moveAnimation)
            set.start()
        }
    }

    /**
     * On phones the seek bar fade and footer are set up only when scrubberSeekBar is true. On
     * other devices the seek bar always fades and the bottom controls resize between full and
     * shrunk height.
     */
    override fun createNbaTransitionAnimator(scrubberSeekBar: Boolean): FadeSlideAnimationBuilder {
        val animatorBuilder = createDefaultNbaAnimator()

        if (isPhone) {
            if (scrubberSeekBar) {
                animatorBuilder.setFadeView(seekBarContainer)
                animatorBuilder.setFooterView(nbaControls)
            }
        } else {
            animatorBuilder.setFadeView(seekBarContainer)

            val bottomControlsHeight = resources.getDimensionPixelSize(R.dimen.player_bottom_control_height)
            val bottomControlsHeightShrunk = resources.getDimensionPixelSize(R.dimen.player_bottom_control_height_shrunk)
            animatorBuilder.setResizeView(bottomControlsContainer, bottomControlsHeight, bottomControlsHeightShrunk)
        }

        return animatorBuilder
    }

    /**
     * Must run before the selector is shown, or the arrow stays null and never appears.
     */
    override fun onViewsInitialized() {
        popupArrow = contentView.findViewById(R.id.player_selector_popup_arrow)
    }

    override fun showLanguageSelector() {
        super.showLanguageSelector()
        popupArrow?.visibility = View.VISIBLE
    }

    override fun hideLanguageSelector() {
        super.hideLanguageSelector()
        popupArrow?.visibility = View.GONE
    }
}
