/*
 * Registers ReactCallback handlers and sends events or errors, each as a ReadableMap with an
 * optional request id.
 */
package com.selnelix.data.callback

import com.facebook.react.bridge.ReadableMap

interface BridgeHandler {

    fun setHandler(callback: ReactCallback<Any>?)

    fun removeHandler(callback: ReactCallback<Any>?): Int

    fun addHandler(callback: ReactCallback<Any>?): Int

    fun sendEvent(requestId: Int?, map: ReadableMap?)

    fun sendError(requestId: Int?, map: ReadableMap?)

}
