/*
 * A process-wide receiver that passes HDMI_PLUGGED broadcasts, with their boolean state extra, to
 * one settable listener and ignores every other action.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object HDMIReceiver : BroadcastReceiver() {

    interface HdmiPluggedListener {
        fun onHdmiPlugged(state: Boolean)
    }

    private var listener: HdmiPluggedListener? = null

    override fun onReceive(ctxt: Context, receivedIt: Intent) {
        when (receivedIt.action) {
            "android.intent.action.HDMI_PLUGGED" -> true
            else -> null
        }?.run {
            // A missing state extra reads as false. If setListener was never called, receiving the
            // broadcast throws IllegalAccessException.
            listener?.onHdmiPlugged(receivedIt.getBooleanExtra("state", false))
                ?: throw IllegalAccessException("OnHDMIConnected listener not set")
        }
    }

    fun setListener(listener: HdmiPluggedListener) {
        this.listener = listener
    }
}
