/*
 * Records timestamped player events in arrival order, logs each one's deltas, and turns the queued
 * events into a per-session timing report. recordEvent appends to the events queue and, for end
 * events, stores the delta since the first event of the same class under the event's group name in
 * intervals. enqueueStates queues the event classes of precursor states. getStats first rewrites
 * the first end timestamp of each precursor group, then derives totals from the queue. After that
 * it empties events, sessionEventClasses and intervals, so each session's data is reported once.
 */
package com.sky.core.player.sdk.log

import android.annotation.SuppressLint
import android.util.Log
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.sessionController.PrecursorSessionState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.TimeZone
import kotlin.math.roundToLong

internal class SynchronousEventProcessor {

    /**
     * Group name to milliseconds. Filled by recordEvent, and by getStats with its three summary
     * keys, then cleared once getStats has copied it into the result.
     */
    private val intervals = mutableMapOf<String, Long>()
    /**
     * Every recorded event in arrival order; the head is the reference point for the "Delta" log
     * line.
     */
    private val events: Queue<Event> = LinkedList()
    /**
     * Event classes whose first start/end pair is rewritten by flushStats; grows with each
     * enqueueStates call.
     */
    private val sessionEventClasses: Queue<Class<out Event>> = LinkedList()

    /**
     * The event is queued before the deltas are computed, so the deltas are relative to events
     * already held, including itself. Any failure while computing or logging is caught and logged,
     * and the event stays queued.
     */
    fun recordEvent(event: Event) {
        events.offer(event)
        try {
            // For the first event of a session the head is the event itself, so this is 0.
            val timeDiffFromFirst = event.timestamp.minus(events.first().timestamp)
            // The match is on the exact runtime class, and the just-queued event guarantees a
            // match, so the 0L fallback is only reached through that event itself.
            val timeDiffFromFirstOfSameType =
                events.firstOrNull { it.javaClass == event.javaClass }
                    ?.let { event.timestamp.minus(it.timestamp) }
                    ?: 0L
            val systemTimeDate = timeFormat.format(Date(event.systemTime))
            if (CvsdkLog.enabled) {
                CvsdkLog.delegate.println(
                    Log.DEBUG,
                    LOG_TAG,
                    null,
                    buildString {
                        appendLine("${event.groupName} ${event.name} at $systemTimeDate,")
                        appendLine("Delta (Group) : ${formatDuration(timeDiffFromFirstOfSameType)} ;")
                        appendLine("Delta : ${formatDuration(timeDiffFromFirst)}")
                    }
                )
            }
            // A later end of the same group overwrites the earlier value. An end that is the first
            // of its class gives 0 and is not stored.
            if (timeDiffFromFirstOfSameType > 0 && event.isEnd) {
                intervals += event.groupName to timeDiffFromFirstOfSameType
            }
        } catch (t: Throwable) {
            if (CvsdkLog.enabled) CvsdkLog.delegate.println(Log.ERROR, LOG_TAG, t, "Exception while logging")
        }
    }

    /**
     * Get statistics for current session.
     */
    fun getStats(): VstResult {

        // Sums gaps between consecutive start/end events ordered by nanoTimeStamp. For example,
        // start 0, end 100, start 150, and a Playing session end at 400 give 0, 0, 50 and 250, a
        // total of 300.
        @SuppressLint("MagicNumber")
        fun Queue<Event>.sumIntermediateTimes(): Long {

            fun Event.isPlaying(): Boolean =
                (this as? Event.Session)?.sessionEvent == SessionEventType.Playing

            return filter { it.isStart || it.isEnd }
                .sortedBy(Event::nanoTimeStamp)
                .run {
                    foldIndexed(0L) { index: Int, sumAcc: Long, event: Event ->
                        sumAcc + if (index > 0) {
                            when {
                                // A non-start event here is an end, since only starts and ends
                                // were kept; only the Playing session end adds its gap.
                                !event.isStart -> {
                                    if (event.isPlaying()) {
                                        event.timestamp.minus(
                                            elementAt(index.dec()).timestamp
                                        )
                                    } else {
                                        0L
                                    }
                                }

                                else -> event.timestamp.minus(elementAt(index.dec()).timestamp)
                            }
                        } else {
                            0
                        }
                    }
                }
        }

        fun Queue<Event>.eventsOf(eventClazz: Class<out Event>) =
            filterTo(mutableListOf()) { it.javaClass == eventClazz }

        // The same class enqueued twice repeats the same assignment with no further effect. The
        // intervals stored earlier by recordEvent are left as they were.
        fun flushStats() {
            // Within each group of a precursor event class, give the first end event the timestamp of the first start event
            sessionEventClasses.asSequence()
                .flatMap { sessionEvent ->
                    events.asSequence()
                        .filter { it.javaClass == sessionEvent }
                        .groupBy(Event::groupName)
                        .asSequence()
                }
                .forEach { eventClazzGroup ->
                    eventClazzGroup.value.apply {
                        firstOrNull(Event::isStart)?.timestamp
                            ?.let { start ->
                                firstOrNull(Event::isEnd)?.timestamp = start
                            }
                    }
                }
        }

        // Sums the time from each start event to the following end event
        fun eventClassDuration(clazz: Class<out Event>): Long {
            // An end seen before any start is measured from 0.
            var start = 0L
            return events.eventsOf(clazz)
                .spanEvents()
                ?.fold(0L) { acc: Long, event: Event ->
                    when {
                        event.isStart -> {
                            start = event.timestamp
                            acc
                        }
                        event.isEnd -> acc + event.timestamp.minus(start)
                        else -> acc
                    }
                } ?: 0L
        }

        // Rounds to a whole percent, so 250 of 1000 gives 25; a zero denominator gives 0 instead
        // of dividing.
        fun Long.percentOf(bottom: Int): Long =
            if (bottom == 0) 0 else (toDouble().div(bottom).times(100).takeUnless(Double::isNaN)?.roundToLong() ?: 0L)

        // Must run before any duration is computed, because it changes event timestamps that the
        // sums below read.
        flushStats()
        val message: String? = events.takeIf(Queue<Event>::isNotEmpty)?.run {
            // Session span in queue order, first to last Session event; fewer than two distinct
            // Session events gives 0.
            val duration =
                eventsOf(Event.Session::class.java).spanEvents()
                    ?.let { it.last().timestamp - it.first().timestamp } ?: 0L
            val notMonitoringDuration = eventClassDuration(Event.Monitoring::class.java)
            val totalVstDuration = duration - notMonitoringDuration
            val stats = buildString {
                appendLine("Stats :")
                appendLine("Total VST : ${formatDuration(totalVstDuration)}")
                // Denominator for the per-group percentages, the sum over every class that is
                // neither Session nor Monitoring.
                val otherClassesTotalDuration = this@run.filterNot {
                    it is Event.Session || it is Event.Monitoring
                }
                    .distinctBy { it.javaClass }
                    .fold(initial = 0L) { acc: Long, event: Event ->
                        acc + eventClassDuration(event.javaClass)
                    }.toInt()
                // Each class is labelled with the group name of its first queued event.
                this@run.filterNot {
                    it is Event.Session || it is Event.Monitoring
                }.distinctBy { it.javaClass }
                    .forEach {
                        val duration = eventClassDuration(it.javaClass)
                        appendLine(
                            "${it.groupName} : ${formatDuration(duration)} - " +
                                    "${duration.percentOf(otherClassesTotalDuration)}%"
                        )
                    }
                append("Not monitoring : ${formatDuration(notMonitoringDuration)}")
            }.also {
                if (CvsdkLog.enabled) CvsdkLog.delegate.println(Log.DEBUG, LOG_TAG, null, it)
            }
            // The intervals map is cleared once the result has been built, so entries from
            // earlier sessions do not remain.
            intervals["Intermediate Time"] = sumIntermediateTimes()
            intervals["Not monitoring"] = notMonitoringDuration
            intervals["Total VST"] = totalVstDuration
            // The processor is reused for the next session
            clear()
            sessionEventClasses.clear()
            stats
        }
        // With no queued events the message is null and nothing but intervals is reset.
        return VstResult(message, intervals.toMap()).also { intervals.clear() }
    }

    /**
     * Queues the event classes of the given precursor session states.
     */
    fun enqueueStates(states: Queue<PrecursorSessionState>) {
        // Only four states map to a class, and other states are dropped. Duplicates are kept in
        // order.
        sessionEventClasses += states.mapNotNull { state ->
            when (state) {
                PrecursorSessionState.AddonManagerInitStart -> {
                    Event.Addon::class.java
                }

                PrecursorSessionState.MakingPlayoutRequest -> {
                    Event.OVP::class.java
                }

                PrecursorSessionState.ActivatingDrm -> {
                    Event.DRM::class.java
                }

                PrecursorSessionState.FetchingAds -> {
                    Event.Freewheel::class.java
                }

                else -> null
            }
        }
    }

    /**
     * Null for an empty list or when the last element equals the first, so callers fall back to 0.
     */
    private fun List<Event>.spanEvents() =
        takeIf {
            it.isNotEmpty() && last() != first()
        }

    private companion object {

        private const val TIME_PATTERN = "HH:mm:ss.SSS"
        private const val LOG_TAG = "CVSDKLogger"

        /**
         * Local time zone, used for the wall-clock time of each event.
         */
        @SuppressLint("SimpleDateFormat")
        private val timeFormat = SimpleDateFormat(TIME_PATTERN)

        /**
         * GMT, so a millisecond count prints as elapsed time: 83456 gives 00:01:23.456.
         */
        @SuppressLint("SimpleDateFormat")
        private val utcTimeFormat = SimpleDateFormat(TIME_PATTERN).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        fun formatDuration(durationMs: Long): String =
            utcTimeFormat.format(Date(durationMs))
    }
}
