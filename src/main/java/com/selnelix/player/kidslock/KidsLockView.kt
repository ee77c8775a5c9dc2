/*
 * Connects the kids lock presenter to Android views. bind finds the lock widgets inside the player
 * controls view, sets a click on the unlocked button, routes touches on the locked button through
 * a GestureDetector, and then asks the presenter for the starting state. Unlock delays run on the
 * controls view's Handler. Unlock progress is an ObjectAnimator on the progress bar whose start
 * and end callbacks go back to the presenter. Lock and unlock notices go to both the player
 * listener and analytics.
 */
package com.selnelix.player.kidslock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.player.ui.VideoPlayerControlsView
import com.selnelix.services.ReactModules
import de.sky.online.R

/**
 * Acts as a Gesture Detector for the lock as well as showing lock specific views inside the controls.
 */
internal class KidsLockView(
    private val playerListener: KidsLockContract.PlayerListener,
    private val analytics: KidsLockContract.KidsLockAnalyticsContract
) : GestureDetector.SimpleOnGestureListener(),
    View.OnTouchListener,
    KidsLockContract.KidsLockViewContract {

    /**
     * These lateinit fields require setPresenter before bind, and every other method assumes bind
     * has already run. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: KidsLockContract.KidsLockPresenterContract
    private lateinit var controlsView: VideoPlayerControlsView
    private lateinit var gestureDetector: GestureDetector
    private lateinit var lockedButton: ImageView
    private lateinit var unlockedButton: ImageView
    private lateinit var lockMessageView: TextView
    private lateinit var lockProgressBar: ProgressBar
    /**
     * This stays null until animateProgress is called, and each call replaces it with a new
     * animator.
     */
    private var progressAnimator: ObjectAnimator? = null
    private val controlsHandler: Handler
        get() = controlsView.handler

    override fun setPresenter(presenter: KidsLockContract.KidsLockPresenterContract) {
        this.presenter = presenter
    }

    override fun bind(videoPlayerControlsView: VideoPlayerControlsView, unlocked: Boolean) {
        controlsView = videoPlayerControlsView
        lockMessageView = videoPlayerControlsView.findViewById(R.id.player_lock_message_text_view)
        lockProgressBar = videoPlayerControlsView.findViewById(R.id.player_unlock_progress_bar)
        lockedButton = videoPlayerControlsView.findViewById(R.id.player_locked_button)
        unlockedButton = videoPlayerControlsView.findViewById(R.id.player_unlocked_button)
        gestureDetector = GestureDetector(videoPlayerControlsView.context, this)
        // The unlocked button only needs a click, while the locked button takes raw touches so
        // that both press and release can be tracked.
        unlockedButton.setOnClickListener { presenter.onLockRequested() }
        lockedButton.setOnTouchListener(this)
        presenter.setLockState(unlocked)
    }

    override fun pressLockedButton() {
        lockedButton.isPressed = true
    }

    override fun releaseLockedButton() {
        lockedButton.isPressed = false
    }

    override fun showLockedMessage() {
        showMessage(R.string.player_locked_message)
    }

    override fun hideLockMessage() {
        lockMessageView.visibility = View.GONE
    }

    override fun showLockedButton() {
        lockedButton.visibility = View.VISIBLE
    }

    override fun hideLockedButton() {
        lockedButton.visibility = View.GONE
    }

    override fun showUnlockedButton() {
        unlockedButton.visibility = View.VISIBLE
    }

    override fun hideUnlockedButton() {
        unlockedButton.visibility = View.GONE
    }

    override fun showControls() {
        controlsView.applyKidsBottomControls()
    }

    override fun showLockProgress() {
        lockProgressBar.visibility = View.VISIBLE
    }

    override fun hideLockProgress() {
        lockProgressBar.visibility = View.GONE
    }

    override fun resetLockProgress() {
        lockProgressBar.progress = 0
    }

    override fun cancelUnlockTimer() {
        // Cancelling works only because the same Runnable instance is passed each time it is
        // posted and removed.
        controlsHandler.removeCallbacks(unlockRunnable)
    }

    private val unlockRunnable = Runnable { this.startUnlocking() }

    override fun startUnlocking() {
        showMessage(R.string.player_unlocking_message)
        toggleProgressAnimation()
    }

    override fun showLockInstructions() {
        showMessage(R.string.player_locked_instructions_message)
    }

    override fun reverseProgressAnimation() {
        progressAnimator?.let {
            if (it.isRunning) {
                it.reverse()
            }
        }
    }

    override fun scheduleUnlock(delay: Long) {
        // Removing before posting keeps at most one unlock pending, so a repeated schedule
        // restarts the delay instead of queuing another.
        controlsHandler.removeCallbacks(unlockRunnable)
        controlsHandler.postDelayed(unlockRunnable, delay)
    }

    override fun notifyUnlocked() {
        playerListener.onPlayerUnlocked()
        analytics.onScreenLockOff()
    }

    override fun notifyLocked() {
        playerListener.onPlayerLocked()
        analytics.onScreenLockOn()
    }

    override fun setControlsVisibility(visibilityToSet: ControlsVisibility) {
        playerListener.setControlsVisibility(visibilityToSet)
    }

    override fun setVideoMetaData(videoMetaData: VideoMetaData) {
        analytics.setVideoMetaData(videoMetaData)
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        presenter.onTouchEvent(motionEvent)
        // The presenter sees each raw event first, including ACTION_UP. The detector then calls
        // onDown and onSingleTapUp, and its result decides whether the touch is consumed.
        return gestureDetector.onTouchEvent(motionEvent)
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        presenter.onTouchDown()
        // Returning true makes onTouch consume ACTION_DOWN, so the view keeps delivering the rest
        // of the gesture, including the ACTION_UP the presenter needs.
        return true
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        // When the player is already locked, this tap reaches onLockButtonPressed, whose guard
        // ignores it.
        presenter.onLockButtonPressed()
        return true
    }

    private fun showMessage(messageRes: Int) {
        // The resource string is passed to the localiser as a label key, and the localiser's
        // result is what appears on screen.
        lockMessageView.text = ReactModules.getLocaliser().getLabel(controlsView.resources.getString(messageRes))
        lockMessageView.visibility = View.VISIBLE
        playerListener.onLockMessageShown()
    }

    private fun toggleProgressAnimation() {
        progressAnimator?.let {
            // A started animation is reversed and an idle one is started. For example, a press
            // made while a reverse is running sends progress back toward 100.
            if (it.isStarted) {
                it.reverse()
            } else {
                it.start()
            }
        }
    }

    override fun animateProgress(property: String, start: Int, end: Int, duration: Long) {
        progressAnimator = ObjectAnimator.ofInt(lockProgressBar, property, start, end).also {
            it.duration = duration
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The presenter responds by showing the progress bar, so the bar becomes
                    // visible when the animation starts.
                    presenter.onControlsHidden()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The bar's current progress is passed on: 100 after a full forward run, or 0
                    // after a reversed one.
                    presenter.onProgressComplete(lockProgressBar.progress)
                }
            })
        }
    }
}
