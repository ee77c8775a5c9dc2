/*
 * Closes a picture-in-picture player when the screen may have been locked. The owner registers it
 * with an activity to hear screen-on, screen-off and user-present broadcasts. Each broadcast sets
 * whether the device may be locked, and the activity is finished only when the feature switch is
 * on and the listener reports PiP mode.
 */
package com.selnelix.player

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import timber.log.Timber

class PipModeScreenLockReceiver(
    private val finishActivityListener: FinishActivityListener,
    private val isInPipModeListener: IsInPipModeListener,
    private val isPipFeatureSwitchEnabled: Boolean
) : BroadcastReceiver() {

    interface FinishActivityListener {
        fun onFinish()
    }

    interface IsInPipModeListener {
        fun isInPipMode(): Boolean
    }

    /**
     * Suppresses the API-level lint warning for KeyguardManager.isDeviceLocked, which is read
     * below.
     */
    @SuppressLint("NewApi")
    private fun handleScreenEvent(context: Context?, intent: Intent?) {
        // Stays false for a null context, intent or action, so such broadcasts never close the
        // player.
        var isDeviceMayBeLocked = false
        if (context != null && intent != null) {
            val action = intent.action
            if (action != null) {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                when (action) {
                    Intent.ACTION_SCREEN_ON -> {
                        Timber.i("Screen ON")
                    }

                    Intent.ACTION_SCREEN_OFF -> {
                        Timber.i("Screen OFF")
                        isDeviceMayBeLocked = true
                    }

                    else -> {
                        // Reached for ACTION_USER_PRESENT, the only other action in the filter;
                        // the check below may clear it.
                        isDeviceMayBeLocked = true
                    }
                }

                // Send from AOSP due to user unlocks the device under pin/pattern security.
                if (action == Intent.ACTION_USER_PRESENT) {
                    // A user-present broadcast while the device is still locked keeps the flag
                    // true; once unlocked it clears it, so dismissing the lock screen leaves PiP
                    // running.
                    if (!keyguardManager.isDeviceLocked) {
                        isDeviceMayBeLocked = false
                    }
                }
            }
        }

        // Example: a screen-off broadcast while in PiP with the switch on finishes the activity; a
        // screen-on broadcast never does.
        if (isPipFeatureSwitchEnabled && isDeviceMayBeLocked && isInPipModeListener.isInPipMode()) {
            Timber.i("Closing PIP since screen locked.")
            finishActivityListener.onFinish()
        }
    }

    private fun buildIntentFilter(): IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_SCREEN_ON)
        addAction(Intent.ACTION_SCREEN_OFF)
        addAction(Intent.ACTION_USER_PRESENT)
    }

    fun register(activity: Activity) {
        activity.registerReceiver(this, buildIntentFilter())
    }

    /**
     * Must follow register; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    fun unregister(activity: Activity) {
        activity.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        handleScreenEvent(context, intent)
    }
}
