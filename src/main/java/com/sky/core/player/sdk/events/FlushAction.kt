package com.sky.core.player.sdk.events

import android.util.Log
import kotlin.math.roundToInt

/**
 * Internal action class that processes and logs aggregated event statistics.
 *
 * The statistics calculation and report generation:
 * 1. Calculates VST (Video Start Time) from Session events minus the monitoring time
 * 2. Calculates the duration of every other event type and its share of their sum
 * 3. Calculates the monitoring (paused) time
 * 4. Logs the report via Android Log at debug level
 * 5. Clears the events queue
 *
 * The report format:
 * "Stats :
 * Total VST : [time]
 * [EventType1] : [duration] - [percentage]%
 * [EventType2] : [duration] - [percentage]%
 * Not monitoring : [time]"
 *
 * Usage:
 * - Called by EventLogger.flush()
 */
internal class FlushAction(private val logger: EventLogger) {
    fun run() {
        // Same monitor as log(), so no event is offered while the queue is read, reported and
        // cleared.
        synchronized(logger) {
            if (logger.events.isNotEmpty()) {
                // Add VST to logs
                val totalTime = logger.timeSpanOf(TimedEvent.SessionEvent::class.java)
                // Paused time is subtracted from the session span to give the VST.
                val monitoringDuration = logger.totalDurationOf(TimedEvent.MonitoringEvent::class.java)
                var stats = "Stats :\n" +
                        "Total VST : ${logger.formatTime(totalTime - monitoringDuration)}\n"
                // Sums every other class's duration as the base for percentages. OVP 300 ms and
                // VAC 100 ms give 75% and 25%.
                logger.events
                    .filter { it !is TimedEvent.SessionEvent && it !is TimedEvent.MonitoringEvent }
                    .distinctBy { it.javaClass }
                    .sumOf { logger.totalDurationOf(it.javaClass).toInt() }
                    .let { total ->
                        logger.events
                            .filter { it !is TimedEvent.SessionEvent && it !is TimedEvent.MonitoringEvent }
                            .distinctBy { it.javaClass }
                            .forEach {
                                val duration = logger.totalDurationOf(it.javaClass)
                                // Guarding against zero avoids a NaN, which roundToInt would throw
                                // on.
                                val percentage = if (total == 0) 0 else (duration.toDouble() / total * 100).roundToInt()
                                stats += "${it.className} : ${logger.formatTime(duration)} - $percentage%\n"
                            }
                    }

                stats += "Not monitoring : ${logger.formatTime(monitoringDuration)}"
                Log.d("CVSDKLogger", stats)
                // Keeps the report readable after the queue is cleared below.
                logger.lastStats = stats
                // Clearing after reporting means the next flush only measures events logged after
                // this one.
                logger.events.clear()
            }
        }
    }
}
