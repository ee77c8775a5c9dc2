package com.sky.core.player.sdk.events

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

@SuppressLint("SimpleDateFormat")
class EventLogger(kodein: DI) {
    companion object {
        /**
         * SimpleDateFormat is not thread-safe. LogAction only formats with this instance while
         * holding the logger's monitor.
         */
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS")
        /**
         * Durations are formatted as a time of day, so GMT keeps the zone offset out. For example,
         * 83500 ms gives "00:01:23.500".
         */
        private val utcTimeFormat = SimpleDateFormat("HH:mm:ss.SSS").also {
            it.timeZone = TimeZone.getTimeZone("GMT")
        }

        // Returns the list only when it is not empty and its first and last events differ
        private fun distinctEndsOrNull(list: List<TimedEvent>): List<TimedEvent>? =
            if (list.isEmpty() || list.first() == list.last()) null else list
    }

    internal val events: Queue<TimedEvent> = LinkedList<TimedEvent>()
    /**
     * With a SupervisorJob, a failing LogAction or FlushAction does not cancel the other launched
     * actions.
     */
    private val scope = kodein.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + SupervisorJob()
    internal var lastStats: String? = null

    /**
     * LinkedList is not thread-safe. Offering under this monitor keeps it from interleaving with
     * FlushAction's iteration and clear.
     */
    @Synchronized
    fun log(event: TimedEvent) {
        events.offer(event)
        scope.launch {
            LogAction(this@EventLogger, event).run()
        }
    }

    /**
     * Processes and logs all accumulated events in the events queue:
     * - Calculates VST (Video Start Time) metrics
     * - Calculates the duration of every other event type and its share of their sum
     * - Calculates the monitoring (paused) time
     * - Logs the formatted statistics
     * - Clears the events queue after processing
     */
    fun flush() {
        scope.launch {
            FlushAction(this@EventLogger).run()
        }
    }

    /**
     * Shares utcTimeFormat across coroutines, so access is serialised on this monitor.
     */
    @Synchronized
    internal fun formatTime(time: Long) = utcTimeFormat.format(Date(time))

    /**
     * Exact class match, so subclasses are not grouped together.
     */
    private fun filterEvents(eventClass: Class<out TimedEvent>): List<TimedEvent> {
        return events.filter { it.javaClass == eventClass }
    }

    // Sums the time from each first-state event to the following last-state event of the given class
    fun totalDurationOf(eventClass: Class<out TimedEvent>): Long {
        // Paused at 1000, Resumed at 1400, Paused at 2000 and Resumed at 2300 give 400 + 300 =
        // 700.
        var totalDuration = 0L
        var startTime = 0L

        filterEvents(eventClass)
            .let { list -> distinctEndsOrNull(list) }?.forEach { event ->
                if (event.isFirstState()) {
                    // A repeated first state overwrites the start, so only the latest start counts
                    // towards the next end.
                    startTime = event.elapsedRealtime
                } else if (event.isLastState()) {
                    totalDuration += (event.elapsedRealtime - startTime)
                }
            }

        return totalDuration
    }

    // Time between the first and last events of the given class, or 0 when the given class has no distinct ends
    fun timeSpanOf(eventClass: Class<out TimedEvent>): Long {
        return filterEvents(eventClass)
            .let { list -> distinctEndsOrNull(list) }
            ?.let { list -> list.last().elapsedRealtime - list.first().elapsedRealtime }
            ?: 0L
    }

}
