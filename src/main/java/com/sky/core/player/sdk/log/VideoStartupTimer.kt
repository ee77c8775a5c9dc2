package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.SessionEvent
import milestone.Milestone
import java.util.Queue

/**
 * This class is responsible for emitting [Milestone] events for the very first startup of a player.
 */
public interface VideoStartupTimer {

    public fun addListener(function: (Milestone) -> Unit)

    public fun addCompletionListener(function: () -> Unit)

    public fun addEvents(queue: Queue<SessionEvent>)

    /**
     * Internal, so only this module can record or read timed events.
     */
    internal fun recordEvent(triggeredEvent: StartupEvent)

    internal fun getEvents(): List<TimedEvent>
}
