/*
 * Reports whether the default display's current mode is at least 3840x2160, measuring the mode
 * size with ExoPlayer's display utility.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.android.exoplayer2.util.Util

class Display4kCheckerImpl(@JvmField val context: Context,
                           @JvmField val displayManager: DisplayManagerCompat): Display4kChecker {
    override fun isDisplay4kCapable(): Boolean {
        var isCapable = false
        // If no default display is returned, the block is skipped and the result stays false.
        displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.apply {
            val display4k = Util.getCurrentDisplayModeSize(context, this)
            // 4K requires at least 3840x2160
            if (display4k.y >= 2160 && display4k.x >= 3840) {
                isCapable = true
            }
        }
        return isCapable
    }
}
