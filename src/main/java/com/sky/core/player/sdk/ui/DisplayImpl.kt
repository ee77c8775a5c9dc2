/*
 * Maps two display options onto Android window flags: FLAG_SECURE for screen capture and
 * FLAG_KEEP_SCREEN_ON for keeping the screen awake. Both public methods pass the flag and an
 * on/off choice to setWindowFlags, which does the work inside a coroutine on uiScope. So the
 * window changes only when that scope runs the job, not before the call returns.
 */
package com.sky.core.player.sdk.ui

import android.view.Window
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DisplayImpl(
    val window: Window,
    private val uiScope: CoroutineScope
) : Display {
    /**
     * The mapping is inverted: allowing recording clears FLAG_SECURE, and refusing it sets the
     * flag, which blocks screenshots and recording of the window.
     */
    override fun allowScreenRecord(allow: Boolean) {
        if (allow) {
            setWindowFlags(
                window = window,
                value = WindowManager.LayoutParams.FLAG_SECURE,
                enabled = false
            )

        } else {
            setWindowFlags(
                window = window,
                value = WindowManager.LayoutParams.FLAG_SECURE,
                enabled = true
            )
        }
    }

    override fun allowKeepScreenOn(allow: Boolean) {
        if (allow) {
            setWindowFlags(
                window = window,
                value = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                enabled = true
            )
        } else {
            setWindowFlags(
                window = window,
                value = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                enabled = false
            )
        }
    }

    private fun setWindowFlags(
        window: Window,
        value: Int,
        enabled: Boolean
    ) {
        // The launched job runs on the scope's dispatcher. With a main-thread dispatcher, the
        // window is changed on the thread that owns it.
        uiScope.launch { // set flags on the UI thread
            if (enabled) {
                window.addFlags(value)
            } else if (!enabled) {
                window.clearFlags(value)
            }
        }
    }

}
