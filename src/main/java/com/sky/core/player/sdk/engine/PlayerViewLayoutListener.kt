/*
 * Checks whether a resized view fills the real display size, and notifies the controller's
 * listeners only when that result differs from the lastFullscreen value stored on the controller.
 */
package com.sky.core.player.sdk.engine

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View

internal class PlayerViewLayoutListener(
    private val playerEngineItem: PlayerController
): View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The old size comes from the old bounds, e.g. oldLeft 0 and oldRight 1080 give width
        // 1080.
        if (view.width != oldRight - oldLeft ||  // Detect width change
            view.height != oldBottom - oldTop) {  // Detect height change
            val metrics = DisplayMetrics()
            val activity = playerEngineItem.getView()?.context as Activity
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)

            // Both sides must reach the display size, e.g. 1920x1080 on a 1920x1080 display.
            val isFullscreen =  view.width >= metrics.widthPixels && view.height >= metrics.heightPixels
            val wasFullscreen = playerEngineItem.lastFullscreen
            // A null value means no earlier result, so the first size change always notifies.
            if(wasFullscreen != null && wasFullscreen == isFullscreen) {
                return
            }

            playerEngineItem.notifyListeners(PlayerEventBooleanAction(isFullscreen))
            playerEngineItem.lastFullscreen = isFullscreen
        }
    }
}
