/*
 * Shows device facts in a debug panel: screen size and density from the window's display, the
 * surface size reported through onProgress, and DRM and HDCP rows switched by onFlag. Each setter
 * writes one fixed row of entries and lays the text out again. The screen row is the exception: it
 * relies on its caller to lay out.
 */
package com.sky.core.player.sdk.debug.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics

/**
 * Debug view for displaying device and surface information
 */
internal class DeviceInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : InfoView(context, attrs, defStyleAttr, defStyleRes) {
    // Methods

    override fun getTitle() = "DEVICE"

    override fun getEntryCount() = 4

    override fun resetEntries() {
        updateScreenInfo()
        setSurfaceText("-")
        onFlag(false)
    }

    override fun refreshEntries() {
        updateScreenInfo()
    }

    private fun updateScreenInfo() {
        // The view must be created with an Activity context; with any other context this cast
        // throws ClassCastException.
        val activity = context as Activity
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val density = displayMetrics.densityDpi

        entries[0] = "Screen: ${width}x${height} (${density}dpi)"
    }

    override fun onFlag(value: Boolean) {
        // true gives the "Unknown" pair, and false gives the "No" pair that resetEntries starts
        // with.
        if (value) {
            entries[2] = "DRM Unknown"
            entries[3] = "HDCP Unknown"
        } else {
            entries[2] = "No DRM"
            entries[3] = "No HDCP"
        }

        layoutText()
    }

    override fun onProgress(width: Int, height: Int) {
        val text = "$width" + "x" + "$height"
        setSurfaceText(text)
    }

    private fun setSurfaceText(text: String) {
        entries[1] = "Surface: $text"
        layoutText()
    }

    private companion object

}
