/*
 * Sends a named event with an optional payload to the React Native view with the given tag, and
 * logs instead of throwing when that fails.
 */
package com.selnelix.util

import android.content.Context
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Generates a Java overload without the event argument, which then sends null.
 */
@JvmOverloads
fun emitEvent(reactNativeTag: Int, context: Context, eventName: String, event: WritableMap? = null) {
    try {
        // Only a ReactContext can reach the JS event emitter; any other Context just logs at debug
        // level.
        when (context) {
            is ReactContext -> {
                context.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(reactNativeTag, eventName, event)
            }
            else -> timber.log.Timber.d("couldn't emit event $eventName to RN.")
        }
    } catch (e: Exception) {
        timber.log.Timber.w(e.message ?: "")
    }
}
