/*
 * Forwards a PIN result to the SDK's PinCallbacks, always passing false as the second argument.
 */
package com.selnelix.player.core.control

import com.selnelix.player.listeners.PinResultListener
import com.sky.core.player.sdk.data.PinCallbacks

internal class PinCallbackAdapter(private val callback: PinCallbacks) : PinResultListener {
    override fun onPinResult(pin: String) {
        callback.onPinSet(pin, false)
    }
}
