package com.sky.core.player.sdk.playerEngine.playerBase.stallchecker

import com.comcast.helio.subscription.PlaybackSuppressionReason
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.PlayerState
import stall.StallChecker
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Combines a playhead checker and a rendered-frames checker. A frames stall is reported first. A
 * playhead stall may be put off while frames progressed recently.
 */
internal class DualMethodStallChecker(
    private val playheadStallChecker: StallChecker,
    private val framesStallChecker: StallChecker,
) {
    enum class StallOutcome {
        Playhead,
        PlayheadWithFramesOnItsWay,
        Frames,
    }

    private var thresholdMillis: Long = 0
    private var lastStallInterval: Duration? = null
    private var stallDeadline: Duration? = null
    /**
     * This is zero when no interval is set, which in practice stops a playhead stall from being
     * put off.
     */
    private fun halfStallInterval(): Duration = lastStallInterval?.div(2) ?: Duration.ZERO

    fun setThresholdMillis(value: Long) {
        thresholdMillis = value
        // Both checkers always share one threshold.
        framesStallChecker.setThreshold(value)
        playheadStallChecker.setThreshold(value)
    }

    fun setLastStallInterval(value: Duration?) {
        lastStallInterval = value
    }

    fun checkStall(
        playhead: Long,
        renderedFramesCount: Long,
    ): StallOutcome? {
        // A threshold of zero or below turns checking off without querying or resetting either
        // checker.
        if (thresholdMillis <= 0) {
            return noStallResult()
        }

        val sd = stallDeadline

        //if stall deadline is set
        //frames stalled? -> frames stall result
        //frames are on its way and timeframe is not exceeded? -> no result, continue
        //frames are on its way and timeframe is exceeded? -> playhead with frames stall result
        //not stalled -->stallcheckresult for playhead stalled
        //playhead not stalled and timeframe not exceeded and frames are on its way? -> continue
        //not stalled -> no stall result, continue
        if (sd != null) {
            return if (playheadStallChecker.isStalled(playhead)) {
                if (framesStallChecker.isStalled(renderedFramesCount)) {
                    framesStallResult()
                } else {
                    // With a deadline recorded, a playhead stall is reported only once the frame
                    // progress time drops below that deadline. Until then the check keeps waiting.
                    if (framesStallChecker.lastProgressTime() < sd) {
                        playheadStallResult()
                    } else {
                        noStallResult()
                    }
                }
            } else {
                // The playhead moved, so the deferral ends. Frames are still checked.
                stallDeadline = null

                if (framesStallChecker.isStalled(renderedFramesCount)) {
                    framesStallResult()
                } else {
                    noStallResult()
                }
            }
        }

        //Frames stalled -> Frames result
        //playhead stalled && last frame time + stall time <= half stall interval -> set stallDeadline, continue
        //playhead stalled && last frame time + stall time > half stall interval -> playhead result
        //everything else -> no stall result
        if (framesStallChecker.isStalled(renderedFramesCount)) {
                return framesStallResult()
            } else if (playheadStallChecker.isStalled(playhead)) {
                // Example: threshold 1000 ms, last interval 6000 ms, half 3000 ms. A frame
                // progress time of 1500 gives 2500 <= 3000, so the stall is put off with the
                // deadline at 1500. A progress time of 2500 gives 3500, so a playhead stall is
                // reported.
                return if ((thresholdMillis.toDuration(DurationUnit.MILLISECONDS) + framesStallChecker.lastProgressTime()) <= halfStallInterval()) {
                    stallDeadline = framesStallChecker.lastProgressTime()
                    noStallResult()
                } else {
                    playheadStallResult()
                }
            }

        return noStallResult()
    }

    /**
     * Runs after every reported stall, so the next stall is measured from scratch and no deadline
     * carries over.
     */
    private fun resetStallCheckers() {
        playheadStallChecker.reset()
        framesStallChecker.reset()
        stallDeadline = null
    }

    private fun noStallResult(): StallOutcome? = null

    private fun framesStallResult(): StallOutcome? {
        resetStallCheckers()
        return StallOutcome.Frames
    }

    private fun playheadStallResult(): StallOutcome? {
        // A positive frame progress time marks the playhead stall as having frames on their way.
        return if (framesStallChecker.lastProgressTime() > Duration.ZERO) {
            StallOutcome.PlayheadWithFramesOnItsWay
        } else {
            StallOutcome.Playhead
        }.also {
            // The outcome is chosen before the reset, so it reflects checker state at the moment
            // of the stall.
            resetStallCheckers()
        }
    }

    fun checkFramesStall(
        lastKnownPlayerState: PlayerState?,
        lastKnownPlaybackSuppressionReason: PlaybackSuppressionReason,
        assetType: PlaybackType?,
        isPlayingOrWillPlayLivePreroll: Boolean,
    ): Boolean {
        // Only the frames checker decides whether checking applies.
        return framesStallChecker.shouldCheckForStall(
            lastKnownPlayerState = lastKnownPlayerState,
            lastKnownPlaybackSuppressionReason = lastKnownPlaybackSuppressionReason,
            assetType = assetType,
            isPlayingOrWillPlayLivePreroll = isPlayingOrWillPlayLivePreroll,
        )
    }
}
