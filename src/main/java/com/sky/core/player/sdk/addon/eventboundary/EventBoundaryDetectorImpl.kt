/*
 * Detects programme changes during playback. Metadata text is parsed into events, and each event
 * is scheduled on a coroutine that waits for its parsed begin time. When that wait ends, the event
 * becomes current and the listener is notified, but only if it is the first event or differs in
 * presentId or duration. Position updates cancel the scheduled callbacks on a jump of more than
 * 2000 ms. While active, a position update reports an error once playback has moved more than
 * toleranceMillis past the position recorded when the last metadata arrived. An ad break pauses
 * that check, and its end clears the recorded position.
 */
package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.sdk.addon.playout.CommonEventData
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

internal class EventBoundaryDetectorImpl(
    kodein: DI,
    private val eventBoundaryParser: EventBoundaryParser,
    private var enabled: Boolean,
    private var toleranceMillis: Long
) : EventBoundaryDetector {

    private var listener: EventBoundaryDetector.DetectorListener? = null
    private var lastPosition: Long = 0
    private var currentEvent: CommonEventData? = null
    private var pendingPosition: Long = POSITION_UNSET
    private var active = true
    private val job: Job by kodein.instance()
    /**
     * Adding job to the injected scope makes every coroutine launched here a child of job, so
     * cancelJob reaches all queued callbacks.
     */
    private val scope: CoroutineScope = with(kodein.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE")) {
        this + job
    }

    private fun setCurrentEvent(event: CommonEventData) {
        // A repeat of the current event returns early, so metadata that arrives more than once
        // notifies the listener only once.
        if (currentEvent == null) {
            currentEvent = event
        } else if (isDifferentEvent(event)) {
            // The outgoing event's own link is cleared first, so the chain holds at most one
            // previous event.
            currentEvent?.previousEvent = null
            event.previousEvent = currentEvent
            currentEvent = event
        } else {
            return
        }
        listener?.onBoundaryEventDetected(event)
    }

    private fun isTimeJump(currentPosition: Long, lastPosition: Long): Boolean =
        abs(currentPosition - lastPosition) > BOUNDARY_TIME_JUMP_MAX_OFFSET

    /**
     * With pendingPosition 10000 and tolerance 3000, position 13001 has expired but 13000 has not.
     */
    private fun isPendingExpired(currentPosition: Long): Boolean =
        pendingPosition != POSITION_UNSET && currentPosition - pendingPosition > toleranceMillis

    private fun isDifferentEvent(event: CommonEventData) =
        currentEvent?.let {
            event.presentId != it.presentId || event.programmeDuration != it.programmeDuration
        } ?: false

    private fun isActive() = active && enabled

    private fun resetPending() {
        pendingPosition = POSITION_UNSET
    }

    private fun markPending() {
        pendingPosition = lastPosition
    }

    // Cancels the queued callbacks while keeping the scope usable for later ones.
    private fun cancelJob() = job.cancelChildren()

    private suspend fun queueCallback(event: CommonEventData) {
        // The delay counts from when the metadata is processed: a begin of "500ms" waits 500 ms.
        delay(eventBoundaryParser.parseTime(event.beginTime))
        setCurrentEvent(event)
    }

    override fun reset() {
        currentEvent = null
        cancelJob()
        resetPending()
        lastPosition = 0
    }

    override fun updatePosition(position: Long) {
        when {
            // With last 10000, position 12001 is a jump but 12000 is not. A jump skips the expiry
            // check for that update.
            isTimeJump(position, lastPosition) -> {
                cancelJob()
                resetPending()
            }
            isActive() ->
                if (isPendingExpired(position)) {
                    listener?.onEventBoundaryError()
                }
        }
        // This runs for every update, so the next jump is measured from this position.
        lastPosition = position
    }

    override fun addListener(listener: EventBoundaryDetector.DetectorListener) {
        this.listener = listener
    }

    override fun processMetadata(timedTextMetaData: String) {
        val commonEvents = eventBoundaryParser.parseEvents(timedTextMetaData)
        if (!commonEvents.isNullOrEmpty()) {
            // The mark is the last reported position, not one inside the metadata.
            markPending()
            commonEvents.forEach { event ->
                scope.launch {
                    queueCallback(event)
                }
            }
        }
    }

    override fun startAdBreak() {
        active = false
    }

    override fun endAdBreak() {
        active = true
        // Clearing the mark keeps time spent in the ad break from counting towards expiry.
        resetPending()
    }

    companion object {
        private const val POSITION_UNSET = -1L
        private const val BOUNDARY_TIME_JUMP_MAX_OFFSET = 2000L
    }
}
