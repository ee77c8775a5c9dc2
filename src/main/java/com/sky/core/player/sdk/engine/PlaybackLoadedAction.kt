/*
 * When invoked, logs a Loaded PEI event and then a Playing session event to the controller's event
 * listener, and flushes it.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.events.PeiEventType
import com.sky.core.player.sdk.events.SessionState
import com.sky.core.player.sdk.events.TimedEvent

internal class PlaybackLoadedAction(private val controller: PlayerEngineItem) : () -> Unit {
    override fun invoke() {
        if (controller.isPlaying) {
            // Clearing the flag before logging makes repeat invocations do nothing until isPlaying
            // is set to true again.
            controller.isPlaying = false
            controller.eventListener?.log(TimedEvent.PeiEvent(PeiEventType.Loaded))
            controller.eventListener?.log(TimedEvent.SessionEvent(SessionState.Playing))
            controller.eventListener?.flush()
        }
    }
}
