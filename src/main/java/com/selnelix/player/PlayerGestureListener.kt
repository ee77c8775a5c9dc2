/*
 * Turns touches on the player area into presenter calls. A single tap toggles the controls, and a
 * double tap switches between fill-screen and fit-video. A fling toggles the controls only when
 * the show_status_and_navigation_bar_with_controls resource is true. Every touch is consumed, but
 * gestures are detected only while next-up is hidden.
 */
package com.selnelix.player

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.selnelix.player.model.VideoFitMode
import com.selnelix.player.presenter.PlayerViewContracts
import de.sky.online.R

class PlayerGestureListener(context: Context, private val playerPresenter: PlayerViewContracts.PlayerPresenter) :
    View.OnTouchListener, GestureDetector.SimpleOnGestureListener() {

    private val detector: GestureDetector = GestureDetector(context, this)
    /**
     * Starts false, so the first double tap requests FILL_SCREEN, the second FIT_VIDEO, and so on
     * alternately.
     */
    private var fillScreen = false
    private val showBarsWithControls: Boolean = context.resources.getBoolean(R.bool.show_status_and_navigation_bar_with_controls)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!playerPresenter.isNextUpVisible) {
            detector.onTouchEvent(event)
        }
        // Returns true even when detection is skipped, so touches never reach views below.
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        toggleScreenMode()
        return super.onDoubleTap(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        toggleControls()
        return super.onSingleTapConfirmed(e)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if (showBarsWithControls) {
            toggleControls()
        }
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    private fun toggleControls() {
        playerPresenter.onTouch()
    }

    private fun toggleScreenMode() {
        fillScreen = !fillScreen //mark next mode
        val videoFitMode = if (fillScreen) VideoFitMode.FILL_SCREEN else VideoFitMode.FIT_VIDEO
        playerPresenter.onPlayerCommand(videoFitMode)
    }
}
