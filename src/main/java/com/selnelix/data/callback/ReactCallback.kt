/*
 * Receives results and events from React Native, and turns a ReadableMap into a typed result.
 */
package com.selnelix.data.callback

import com.facebook.react.bridge.ReadableMap

interface ReactCallback<T> {

    fun handleResult(result: T?)

    fun handleEvent(event: ReadableMap?)

    fun readData(data: ReadableMap?): T?

}
