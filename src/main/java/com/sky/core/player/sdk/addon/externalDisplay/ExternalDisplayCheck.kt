/*
 * Decides whether an external display is present and reports the result to an
 * ExternalDisplayCallback. It draws on two sources: display-manager changes through the injected
 * ExternalDisplayListener, and HDMI_PLUGGED broadcasts through the shared HDMIReceiver. setup must
 * run first, because it stores the callback, installs this as the change handler and registers the
 * receiver. Every event ends in dispatchHdmiState. That method reports connected if the broadcast
 * said plugged, if a presentation display exists, or if the kernel HDMI switch reads above zero,
 * and reports disconnected otherwise.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.util.Log
import android.view.Display
import com.sky.core.player.addon.common.util2.Delegates
import java.io.File
import java.io.FileNotFoundException
import java.util.NoSuchElementException
import java.util.Scanner

class ExternalDisplayCheck(private val context: Context, private val externalDisplayListener: ExternalDisplayListener) :
    ExternalDisplayChecker, ExternalDisplayListener.OnDisplayChange, HDMIReceiver.HdmiPluggedListener {

    private var callback: ExternalDisplayCallback by Delegates.initOnce(::setup)
    private val intentFilter = IntentFilter()
    private val hdmiReceiver = HDMIReceiver
    override fun checkInitialState() {
        // Passing false leaves the result to the presentation-display and cable probes alone.
        dispatchHdmiState(false)
    }

    override fun setup(callback: ExternalDisplayCallback) {
        this.callback = callback
        externalDisplayListener.setup(this)
        registerHdmiReceiver()
    }

    override fun onHdmiPlugged(isPlugged: Boolean) {
        // An unplugged broadcast can still report connected if either probe finds a display.
        dispatchHdmiState(isPlugged)
    }

    override fun stopDisplayListener() {
        externalDisplayListener.stopListening()
    }

    override fun startDisplayListener() {
        externalDisplayListener.startListening()
    }

    override fun onDisplayChanged() {
        dispatchHdmiState(false)
    }

    override fun releaseHdmiListener() {
        unregisterHdmiReceiver()
    }

    private fun dispatchHdmiState(isPlugged: Boolean) {
        callback.let { callback ->
            if (isPlugged || isExternalDisplayConnected() || isHdmiCableConnected()) {
                callback.onDisplayConnected()
            } else {
                callback.onDisplayDisconnected()
            }
        }
    }

    private fun registerHdmiReceiver() {
        // HDMIReceiver is a single object, so this replaces any listener that another instance set
        // before.
        hdmiReceiver.setListener(this)
        intentFilter.addAction("android.intent.action.HDMI_PLUGGED")
        context.registerReceiver(hdmiReceiver, intentFilter)
    }

    private fun unregisterHdmiReceiver() {
        try {
            context.unregisterReceiver(hdmiReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e("ExternalDisplayCheck", "Receiver not registered")
        }
    }

    private fun isExternalDisplayConnected(): Boolean {
        return hasPresentationDisplay()
    }

    private fun hasPresentationDisplay(): Boolean {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // The presentation category limits the list to displays meant for showing content.
        val displays: Array<Display>? = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        return displays?.isNotEmpty() ?: false
    }

    private fun isHdmiCableConnected(): Boolean {
        // Kernel switch node holding the HDMI cable state; its location differs between devices
        val path = if (File("/sys/devices/virtual/switch/hdmi/state").exists()) {
            File("/sys/devices/virtual/switch/hdmi/state")
        } else {
            File("/sys/class/switch/hdmi/state")
        }
        // A missing file or non-integer content leaves state at 0, which means not connected. For
        // example, a file reading 1 returns true.
        var state = 0

        try {
            Scanner(path).use { scanner ->
                state = scanner.nextInt()
            }
        } catch (e: FileNotFoundException) {
        } catch (e: NoSuchElementException) {
        }

        return state > 0
    }
}
