/*
 * Holds the kids lock state machine. The view reports touches, animation progress and controls
 * changes, and the presenter decides which buttons, messages and player callbacks follow. lockMode
 * moves to LOCKED through the lock button, and back to UNLOCKED only when the unlock progress
 * animation ends at 100. Unlocking needs a held press on the locked button: the first press shows
 * instructions and schedules the unlock, later presses start it at once, and releasing early
 * reverses the animation. setLockState must run first, because it creates the animator that
 * startUnlocking plays.
 */
package com.selnelix.player.kidslock

import android.view.MotionEvent
import android.view.MotionEvent.ACTION_UP
import com.selnelix.player.kidslock.LockMode.PLAYER_LOCK_MODE_LOCKED
import com.selnelix.player.kidslock.LockMode.PLAYER_LOCK_MODE_NO_LOCK
import com.selnelix.player.kidslock.LockMode.PLAYER_LOCK_MODE_UNLOCKED
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_ALL
import com.selnelix.player.ui.BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY

internal class KidsLockPresenter(private val view: KidsLockContract.KidsLockViewContract) : KidsLockContract.KidsLockPresenterContract {

    /**
     * NO_LOCK means the feature is off, and in that mode updateLockUi changes neither button.
     */
    private var lockMode: LockMode = PLAYER_LOCK_MODE_NO_LOCK
    /**
     * This flag is set after instructions are first shown and is never cleared, so only the first
     * locked press waits for the delay.
     */
    private var controlsShown: Boolean = false

    override fun setLockState(unlocked: Boolean) {
        if (unlocked) {
            view.showControls()
        }
        // Each call builds a fresh animation from 0 to 100 over 1000 ms. It does not start here;
        // the view starts it later in startUnlocking.
        view.animateProgress("progress", 0, 100, 1000)
        // Passing true gives UNLOCKED and shows the unlocked button. Passing false gives NO_LOCK,
        // which leaves both buttons as they are.
        lockMode = if (unlocked) PLAYER_LOCK_MODE_UNLOCKED else PLAYER_LOCK_MODE_NO_LOCK
        updateLockUi()
    }

    override fun onLockRequested() {
        lockPlayer()
    }

    override fun onTouchDown() {
        // The press first starts or schedules the unlock, and only then shows the locked button as
        // pressed.
        onControlsTimeout()
        view.pressLockedButton()
    }

    override fun onTouchEvent(motionEvent: MotionEvent?) {
        // Null events and every action other than ACTION_UP are ignored here. The press itself
        // reaches the presenter through the view's gesture detector.
        if (motionEvent != null && motionEvent.action == ACTION_UP) {
            onTouchReleased()
            view.releaseLockedButton()
        }
    }

    override fun onLockButtonPressed() {
        lockPlayer()
    }

    override fun onProgressComplete(progress: Int) {
        // A full forward run ends at 100 and unlocks the player. After an early release the
        // reversed animation ends at 0, so the player stays locked, but the bar is still hidden
        // and reset.
        if (progress == 100) {
            unlockPlayer()
        }
        view.hideLockProgress()
        view.resetLockProgress()
    }

    override fun onControlsHidden() {
        view.showLockProgress()
    }

    override fun setControlsVisibility(visibility: ControlsVisibility) {
        // While locked, a request to show all controls is narrowed to extra controls only. Every
        // other request passes through unchanged.
        val visibilityToSet = if (isLocked && visibility == VISIBILITY_SHOW_ALL) {
            VISIBILITY_SHOW_EXTRA_CONTROLS_ONLY
        } else visibility
        view.setControlsVisibility(visibilityToSet)
    }

    override fun onControlsShown() {
        view.hideLockedButton()
        view.hideLockMessage()
    }

    override fun onLockedTapped() {
        // Taps while not locked change nothing here.
        if (isLocked) {
            view.showLockedButton()
            view.showLockedMessage()
        }
    }

    override fun onUnlockedTapped() {
        view.hideLockMessage()
    }

    override fun setVideoMetaData(videoMetaData: VideoMetaData) {
        view.setVideoMetaData(videoMetaData)
    }

    private fun onTouchReleased() {
        if (isLocked) {
            // Releasing cancels a pending delayed unlock and reverses the animation. If the
            // animation has not started, reverseProgressAnimation does nothing.
            view.cancelUnlockTimer()
            markControlsShown()
            view.reverseProgressAnimation()
        }
    }

    private fun markControlsShown() {
        controlsShown = true
        view.showLockInstructions()
    }

    private fun onControlsTimeout() {
        // The first locked press shows instructions and starts unlocking after 1000 ms. Any later
        // press starts it immediately.
        if (isLocked) {
            if (controlsShown) {
                view.startUnlocking()
            } else {
                markControlsShown()
                view.scheduleUnlock(LONG_UNLOCK_DELAY_MILLISECONDS)
            }
        }
    }

    private fun unlockPlayer() {
        lockMode = PLAYER_LOCK_MODE_UNLOCKED
        updateLockUi()
        view.hideLockMessage()
        view.notifyUnlocked()
    }

    private fun lockPlayer() {
        // This guard makes repeated lock requests no-ops, so the listener and analytics are
        // notified only once per lock.
        if (!isLocked) {
            lockMode = PLAYER_LOCK_MODE_LOCKED
            view.notifyLocked()
            updateLockUi()
            view.showLockedMessage()
        }
    }

    private fun updateLockUi() {
        lockMode.let {
            lockMode ->
            when (lockMode) {
                PLAYER_LOCK_MODE_LOCKED -> showLockedUi()
                PLAYER_LOCK_MODE_UNLOCKED -> showUnlockedButton()
                PLAYER_LOCK_MODE_NO_LOCK -> showUnlockedButton()
            }
        }
    }

    /**
     * In NO_LOCK both buttons are left untouched.
     */
    private fun showUnlockedButton() {
        if (isLockEnabled) {
            view.hideLockedButton()
            view.showUnlockedButton()
        }
    }

    private val isLocked: Boolean
        get() = lockMode == PLAYER_LOCK_MODE_LOCKED

    private val isLockEnabled: Boolean
        get() = lockMode != PLAYER_LOCK_MODE_NO_LOCK

    private fun showLockedUi() {
        if (isLockEnabled) {
            view.showLockedButton()
            view.hideUnlockedButton()
        }
    }

    companion object {
        private const val LONG_UNLOCK_DELAY_MILLISECONDS: Long = 1000
    }

}
