/*
 * Wraps a SessionEventListener, forwards its events on the main thread and can hold back a
 * REBUFFERING status for sessionOptions.rebufferingDelay milliseconds. Delaying is armed only
 * after the first PLAYING status, by ad end, ad error, ad insertion failure or the first
 * rebuffering delay request. It is disarmed when the playhead moves to a new positive time. Any
 * status that is not deferred cancels a pending REBUFFERING, and dispatchStatus drops a status
 * equal to the last one sent.
 */
package com.sky.core.player.sdk.sessionController

import adevents.AdBreakListener
import adexceptions.AdInsertionException
import ads.Ad
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.exception.PlayerError
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import logging.Logger
import com.sky.core.player.sdk.data.SessionOptions

/**
 * Controller that can delay forwarding of the rebuffering event until the playhead progresses beyond the start position.
 *
 * Playhead logic:
 * - Start to listen to the playhead after the playing event
 * - The rebuffering event should only be delayed if the playhead has not progressed
 */
class DelayedStatusChangedController(
    private val sessionEventListener: SessionEventListener,
    private val sessionOptions: SessionOptions,
    private val threadScope: ThreadScope,
) : SessionEventListener by sessionEventListener, AdBreakListener {

    private var delayJob: Job? = null
    /**
     * Last status forwarded, used to suppress consecutive duplicates.
     */
    private var lastStatus: PlayerStatus? = null
    /**
     * Playhead from the previous time update after PLAYING, or null before the first one or after
     * delaying is armed.
     */
    private var lastPlayhead: Long? = null
    private var playingEventReceived = false
    /**
     * Set when PLAYING arrives without ad break data, or on the first delay request; once true, ad
     * callbacks can no longer arm delaying.
     */
    private var noAdBreakMessageLogged = false
    private var delayRebuffering = false
    /**
     * Set by onAdBreakDataReceived and checked only at the first PLAYING.
     */
    private var hasAdBreakData = false

    override fun onStatusChanged(status: PlayerStatus) {
        if (!playingEventReceived && status == PlayerStatus.PLAYING) {
            playingEventReceived = true
            if (!hasAdBreakData) {
                Logger.logDetail(TAG) { "No adbreak received. Never delay rebuffering events." }
                noAdBreakMessageLogged = true
            }
        }
        val delayMilliseconds = sessionOptions.rebufferingDelay
        // With rebufferingDelay 2000 and delaying armed, REBUFFERING waits 2000 ms and is dropped
        // if another status arrives first.
        if (delayRebuffering && delayMilliseconds > 0 && status == PlayerStatus.REBUFFERING) {
            scheduleRebufferingStatus(delayMilliseconds)
        } else {
            // Cancelling first keeps a pending REBUFFERING from being sent after this newer
            // status.
            cancelRebuffering(status)
            dispatchStatus(status)
        }
    }

    override fun onPlaybackCurrentTimeChanged(currentTimeInMillis: Long) {
        if (playingEventReceived) {
            val lastPlayheadTime = lastPlayhead
            // Progress needs a prior sample, a positive time and a change: with lastPlayhead 5000,
            // 5000 is no progress and 5040 is.
            val playheadProgressed = lastPlayheadTime != null && currentTimeInMillis > 0L && currentTimeInMillis != lastPlayheadTime

            if (delayRebuffering && playheadProgressed) {
                delayRebuffering = false
            }
            lastPlayhead = currentTimeInMillis
        }
        // Time updates are forwarded whether or not delaying is armed.
        threadScope.postInMainThreadIfNeeded {
            sessionEventListener.onPlaybackCurrentTimeChanged(currentTimeInMillis)
        }
    }

    override fun onRebufferingDelayRequested() {
        // Only the first request can arm delaying; the flag is set even when enableDelay does
        // nothing because PLAYING has not arrived yet.
        if (!noAdBreakMessageLogged) {
            noAdBreakMessageLogged = true
            enableDelay(force = true)
        }
        threadScope.postInMainThreadIfNeeded { sessionEventListener.onRebufferingDelayRequested() }
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreakData) {
        // Without force this arms only if ad break data arrived before PLAYING and no delay
        // request came earlier.
        enableDelay(force = false)
    }

    override fun onAdError(error: PlayerError, adData: Ad?, adBreak: AdBreakData) {
        enableDelay(force = false)
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        enableDelay(force = false)
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        hasAdBreakData = true
    }

    private fun scheduleRebufferingStatus(delayMilliseconds: Long) {
        // A repeated REBUFFERING restarts the timer and pushes the deadline back.
        cancelRebuffering(PlayerStatus.REBUFFERING)
        delayJob = threadScope.runCancellable {
            Logger.logDetail(TAG) { "Delay REBUFFERING event by $delayMilliseconds ms." }
            delay(delayMilliseconds)
            // Still skipped by dispatchStatus if REBUFFERING was the last status sent.
            dispatchStatus(PlayerStatus.REBUFFERING)
        }
    }

    private fun cancelRebuffering(status: PlayerStatus) {
        if (delayJob != null) {
            Logger.logDetail(TAG) { "Active delayed REBUFFERING cancelled. Received $status status." }
            delayJob?.cancel()
        }
        delayJob = null
    }

    private fun enableDelay(force: Boolean) {
        if (playingEventReceived && (force || !noAdBreakMessageLogged)) {
            delayRebuffering = true
            // Clearing the baseline means the first time update after arming cannot disarm
            // delaying.
            lastPlayhead = null
        }
    }

    private fun dispatchStatus(status: PlayerStatus) {
        if (lastStatus != status) {
            lastStatus = status
            threadScope.postInMainThreadIfNeeded { sessionEventListener.onStatusChanged(status) }
        }
    }

    /**
     * True while a deferred REBUFFERING is still waiting.
     */
    fun isDelayPending() = delayJob?.isActive == true

    private companion object {
        private val TAG = DelayedStatusChangedController::class.java.name
    }
}
