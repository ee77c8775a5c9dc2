package com.sky.core.player.sdk.debug

/**
 * DebugVideoView removes InfoViews through removeListener before re-inflating, then adds the new
 * ones.
 */
interface DebugEventProvider {

    /** Get notified about events that take place while using the debugger. */
    fun addListener(listener: DebugEventListener)

    /** Stop listening to debugger events */
    fun removeListener(listener: DebugEventListener)
}
