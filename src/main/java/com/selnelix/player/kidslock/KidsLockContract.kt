/*
 * Declares the four roles of the player's kids lock. The view binds to the player controls with a
 * starting lock state and shows lock buttons, messages, an animated progress and an unlock timer.
 * The presenter takes the touches, taps and progress results, and it owns the lock state. The
 * analytics side gets the video metadata and lock on/off events. PlayerListener is told of lock
 * changes and of which controls to show.
 */
package com.selnelix.player.kidslock

import android.view.MotionEvent
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.player.ui.VideoPlayerControlsView

/**
 * The kids lock: the lock button in the player controls, its presenter, its analytics and the
 * player that it locks.
 */
interface KidsLockContract {

    interface KidsLockViewContract {
        fun setPresenter(presenter: KidsLockPresenterContract)
        /**
         * unlocked gives the lock state the button starts from.
         */
        fun bind(videoPlayerControlsView: VideoPlayerControlsView, unlocked: Boolean)
        fun pressLockedButton()
        fun releaseLockedButton()
        fun showLockedMessage()
        fun hideLockMessage()
        fun showLockedButton()
        fun hideLockedButton()
        fun showUnlockedButton()
        fun hideUnlockedButton()
        fun showControls()
        fun showLockProgress()
        fun hideLockProgress()
        fun resetLockProgress()
        fun cancelUnlockTimer()
        fun startUnlocking()
        fun showLockInstructions()
        fun reverseProgressAnimation()
        fun scheduleUnlock(delay: Long)
        fun notifyUnlocked()
        fun notifyLocked()
        fun setControlsVisibility(visibilityToSet: ControlsVisibility)
        fun setVideoMetaData(videoMetaData: VideoMetaData)
        /**
         * The property is named as a string; it is animated from start to end over duration.
         */
        fun animateProgress(property: String, start: Int, end: Int, duration: Long)
    }

    interface KidsLockPresenterContract {
        fun setLockState(unlocked: Boolean)
        fun onLockRequested()
        fun onTouchDown()
        /**
         * The event may be null, so implementations must handle that.
         */
        fun onTouchEvent(motionEvent: MotionEvent?)
        fun onLockButtonPressed()
        /**
         * The progress value reached is passed back as an Int.
         */
        fun onProgressComplete(progress: Int)
        fun onControlsHidden()
        fun setControlsVisibility(visibility: ControlsVisibility)
        fun onControlsShown()
        fun onLockedTapped()
        fun onUnlockedTapped()
        fun setVideoMetaData(videoMetaData: VideoMetaData)
    }

    interface KidsLockAnalyticsContract {
        fun setVideoMetaData(videoMetaData: VideoMetaData)
        fun onScreenLockOn()
        fun onScreenLockOff()
    }

    interface PlayerListener {
        fun onPlayerUnlocked()
        fun onPlayerLocked()
        /**
         * ControlsVisibility travels through the view, the presenter and this listener.
         */
        fun setControlsVisibility(mode: ControlsVisibility)
        fun onLockMessageShown()
    }
}
