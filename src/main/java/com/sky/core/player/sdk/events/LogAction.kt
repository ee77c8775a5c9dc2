package com.sky.core.player.sdk.events

import android.util.Log
import java.util.Date

/**
 * Internal action class that handles immediate logging of individual events.
 *
 * Output includes:
 * - Event class name and type
 * - Absolute timestamp
 * - Total elapsed time from first event
 * - Group total for similar events
 *
 * Usage:
 * - Called by EventLogger.log() inside a launched coroutine
 */
internal class LogAction(private val logger: EventLogger, private val event: TimedEvent) {
    fun run() {
        try {
            // Compute total time
            val totalTime = synchronized(logger) {
                logger.events.firstOrNull()?.let { event.elapsedRealtime - it.elapsedRealtime }
            } ?: 0L
            // Compute group total time
            val groupTotal = synchronized(logger) {
                // Measured from the earliest queued event of the same class. For the first event
                // of its class, this gives 0.
                logger.events.firstOrNull { it::class == event::class }
                    ?.let { event.elapsedRealtime - it.elapsedRealtime }
            } ?: 0L

            // timeFormat uses the device zone, because this is a wall-clock hour rather than a
            // duration.
            val hour = synchronized(logger) { EventLogger.timeFormat.format(Date(event.timestamp)) }

            Log.d(
                "CVSDKLogger",
                """${event.className} ${event.typeName} at $hour,
                        Group Total : ${logger.formatTime(groupTotal)} ; 
                        Total : ${logger.formatTime(totalTime)}
                    """.trimIndent()
            )
        } catch (exp: Exception) {
            // Keeps a logging failure from escaping the launched coroutine.
            Log.e("CVSDKLogger", "Exception while logging", exp)
        }
    }
}
