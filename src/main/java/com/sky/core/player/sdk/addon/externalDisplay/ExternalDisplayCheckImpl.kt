/*
 * Decides whether output is going to an external screen and reports connected or disconnected to a
 * callback. Three triggers feed one decision: direct check calls, display changes relayed by the
 * listener, and HDMI plug broadcasts from the receiver. Each one re-runs the same test: the
 * broadcast flag, then presentation displays, then the HDMI switch state in sysfs. setup stores
 * the callback, hooks the listener and registers the receiver. tearDown unregisters the receiver
 * and drops the context and listener.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import ij.InitFunctionDelegate
import java.io.File
import java.io.FileNotFoundException
import java.util.NoSuchElementException
import java.util.Scanner

class ExternalDisplayCheckImpl(private var context: Context?,
                               private var externalDisplayListener: ExternalDisplayListener?) : ExternalDisplayCheck, ExternalDisplayListener.OnDisplayChange, HDMIReceiver.OnHDMIConnected {

    /**
     * Assigned in setup, and every check path reports through it.
     */
    private var callback: ExternalDisplayCallback by InitFunctionDelegate(::setup)
    private var hdmiReceiver: HDMIReceiver? = null
    private val intentFilter = IntentFilter()

    private fun checkForExternalDisplay(connected: Boolean) {
        // A true HDMI flag skips the probes, but a false one still runs them. So an unplug reports
        // disconnected only when neither a presentation display nor the sysfs switch shows a
        // screen.
        if (connected || isCasting() || isHDMI()) {
            callback.onExternalDisplayConnected()
        } else {
            callback.onExternalDisplayDisconnected()
        }
    }

    private fun deviceHasMoreThanOneDisplay(): Boolean {
        val mDisplayManager = context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?

        val displays = mDisplayManager?.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)

        // A null context or missing service gives false, and so does an empty presentation list.
        return displays?.let { it.isNotEmpty() } ?: false
    }

    private fun isCasting(): Boolean = deviceHasMoreThanOneDisplay()

    private fun isHDMI(): Boolean {
        var hdmi = false
        // Falls back to the class switch node when the virtual one is missing
        var file = File("/sys/devices/virtual/switch/hdmi/state")
        if (!file.exists())
            file = File("/sys/class/switch/hdmi/state")

        try {
            val s = Scanner(file)
            try {
                // Only the first integer counts: a value of 1 means connected and 0 means not. A
                // missing file or non-numeric content leaves the result false.
                val i = s.nextInt()
                if (i > 0)
                    hdmi = true
            } finally {
                s.close()
            }
        }
        catch (ignored: FileNotFoundException) { }
        catch (ignored: NoSuchElementException) { }

        return hdmi
    }

    private fun registerHdmiReceiver() {
        hdmiReceiver = HDMIReceiver().apply {
            setListener(this@ExternalDisplayCheckImpl)
        }
        intentFilter.addAction("android.intent.action.HDMI_PLUGGED")
        context?.registerReceiver(hdmiReceiver, intentFilter)
    }

    private fun unregisterHdmiReceiver() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException.
            // It is swallowed so tearDown works even without a prior setup.
            context?.unregisterReceiver(hdmiReceiver)
        } catch (ignored: IllegalArgumentException) { }
    }

    override fun checkForExternalDisplay() {
        // Passing false means only the casting and sysfs probes decide.
        checkForExternalDisplay(false)
    }

    override fun onDisplayChange() {
        checkForExternalDisplay(false)
    }

    override fun onHDMI(connected: Boolean) {
        checkForExternalDisplay(connected)
    }

    override fun onStart() {
        // onStart and onStop only toggle display-event listening, while the HDMI receiver stays
        // registered from setup until tearDown.
        externalDisplayListener?.startListening()
    }

    override fun onStop() {
        externalDisplayListener?.stopListening()
    }

    override fun setup(callback: ExternalDisplayCallback) {
        this.callback = callback

        // Hands this object over as the OnDisplayChange target, so display events come back
        // through onDisplayChange.
        externalDisplayListener?.setup(this)

        registerHdmiReceiver()
    }

    override fun tearDown() {
        unregisterHdmiReceiver()

        hdmiReceiver = null
        this.externalDisplayListener = null
        // With context null, later probes return false and registerReceiver calls do nothing.
        this.context = null
    }
}
