/*
 * Answers an incoming broadcast by adding capability extras to the same intent and broadcasting it
 * again through BroadcastCapabilities with default arguments.
 */
package com.sky.clientlib.deeplink.amazon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ij.DispatchKeys

class CapabilityRequestReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the selector's remainder is not 2, the broadcast is ignored.
        receiveAction(2, context, intent)
    }

    private fun receiveAction(selector: Int, vararg arguments: Any?) : Any? = when(selector % (0xde86398d.toInt() xor DispatchKeys.value())) {
        2 -> {
            val context = arguments[0] as Context
            val intent = arguments[1] as Intent

            // The defaults select the not-usable path and send no package list.
            BroadcastCapabilities.broadcastCapabilities(context, intent)
            null
        }
        else -> {
            null
        }
    }

    fun dispatch(selector: Int, vararg arguments: Any?): Any? = receiveAction(selector, *arguments)
}
