/*
 * Keeps two players, each bound to its own video view, and switches between them by resizing those
 * views and showing or hiding a shared, nearly opaque overlay. The constructor binds the main
 * view, finds or adds the overlay just above it, binds the ad view, backgrounds the ad player and
 * collapses its view. swapPlayer moves the subtitle view and volume from the active player to the
 * next, adjusts layout only when the ad player is involved, then records and foregrounds the next
 * player. Both views need MarginLayoutParams, and the main view needs a ViewGroup parent.
 */
package com.comcast.helio.player.state

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import com.comcast.helio.api.HelioVideoViewProvider
import com.comcast.helio.player.SimpleAdPlayer
import com.comcast.helio.player.SimplePlayer
import com.comcast.helio.player.interfaces.SwappablePlayer

/**
 * 配置两个单独的播放器实例的多播放器模型。
 *     SimpleAdPlayer is used for any ads played.
 */
@Suppress("ForbiddenComment")
class DoubleInstanceSwapController(
    videoViewProvider: HelioVideoViewProvider,
    mainContentPlayer: SimplePlayer,
    adContentPlayer: SimpleAdPlayer
) : SwapPlayerController(mainContentPlayer) {

    /**
     * Held as SwappablePlayer so swapPlayer can compare it by equality with activePlayer and
     * nextPlayer to detect entering or leaving ads.
     */
    private val adContentPlayer: SwappablePlayer = adContentPlayer

    private val overlayView: View

    init {
        val mainVideoView = videoViewProvider.provideMainContentView()
        mainContentPlayer.videoView = mainVideoView

        val parent = mainVideoView.parent as ViewGroup
        // Looking the overlay up by tag first means building a second controller on the same
        // parent reuses the existing overlay instead of stacking another one.
        overlayView = parent.findViewWithTag(OVERLAY_TAG) ?: View(mainVideoView.context).apply {
            setBackgroundColor(TRANSLUCENT)
            visibility = GONE
            tag = OVERLAY_TAG
            // Place the overlay directly above the main video view
            parent.addView(
                this,
                parent.indexOfChild(mainVideoView) + 1,
                ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }

        // The non-null assertion throws if the provider has no ad view, so this controller cannot
        // be built without one.
        val adsVideoView = videoViewProvider.provideAdContentView()!!
        adContentPlayer.videoView = adsVideoView
        adContentPlayer.isInForeground = false
        // A 0x0 size with no margin keeps the ad view out of sight until the first swap into ads.
        resize(adsVideoView, 0, 0, 0)
    }

    override fun swapPlayer(nextPlayer: SwappablePlayer) {
        if (isCurrentPlayer(nextPlayer)) {
            throw IllegalArgumentException(
                "PlayerSwapController must swap to a different player" +
                    " than what is currently set."
            )
        }
        activePlayer.onSendToBackground()
        val currentVideoView = activePlayer.videoView!!
        val nextVideoView = nextPlayer.videoView!!

        val oldSubtitleView = activePlayer.subtitleView
        activePlayer.removeSubtitleView(oldSubtitleView)

        // Clear subs from old view before new cue is set (most likely empty)
        if (oldSubtitleView != null) {
            // An empty cue list clears any captions still drawn before the view moves to the next
            // player.
            oldSubtitleView.subtitleView.onCues(listOf())
        }
        // The same subtitle view, or null, is handed on, so one view serves whichever player is
        // active.
        nextPlayer.addSubtitleView(oldSubtitleView)

        val volume = activePlayer.volume
        // The outgoing player is muted so only one player is audible, and its level is then given
        // to the next player.
        activePlayer.volume = 0f

        if (activePlayer == adContentPlayer) {
            // we're leaving ads
            overlayView.visibility = GONE
            // Leaving ads: for example, the ad view drops to 0x0 and the main view fills its
            // parent with zero margins.
            resize(currentVideoView, 0, 0, 0)
            resize(nextVideoView, MATCH_PARENT, MATCH_PARENT, 0)
        }
        if (nextPlayer == adContentPlayer) {
            // we're in ads now
            overlayView.visibility = VISIBLE
            // Entering ads: the ad view fills its parent with 1px margins, while the main view
            // shrinks to 1x1 rather than 0x0.
            resize(nextVideoView, MATCH_PARENT, MATCH_PARENT, 1)
            resize(currentVideoView, 1, 1, 0)
        }

        nextPlayer.volume = volume

        nextPlayer.setPlayWhenReady(true)
        // activePlayer is reassigned before onBringToForeground, so the next player is already
        // current when it is foregrounded.
        activePlayer = nextPlayer
        nextPlayer.onBringToForeground()
    }

    companion object {
        private const val OVERLAY_TAG = "DoubleInstanceSwapController_overlay"

        /**
         * Alpha 0xFE out of 0xFF gives black that is almost fully opaque.
         */
        @Suppress("MagicNumber")
        private val TRANSLUCENT = Color.argb(
            /* alpha= */
            0xFE,
            /* red= */
            0,
            /* green= */
            0,
            /* blue= */
            0
        )

        /**
         * The cast fails unless the view's layout params are MarginLayoutParams; assigning them
         * back to the view applies the new size and margins.
         */
        private fun resize(viewToResize: View, width: Int, height: Int, margin: Int) {
            (viewToResize.layoutParams as MarginLayoutParams).apply {
                this.width = width
                this.height = height
                setMargins(margin, margin, margin, margin)
                viewToResize.layoutParams = this
            }
        }
    }
}
