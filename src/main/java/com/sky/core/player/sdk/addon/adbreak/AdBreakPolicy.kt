/*
 * Decides which ad breaks must play when the viewer seeks or starts from a position, following an
 * AdBreakSeekRules instance. Playhead updates add up content time watched since the last ad break
 * ended, and the end of a break resets that total. findAdBreaks uses the total, the rules and each
 * ad's status to keep breaks whose start lies inside the seek range, then trims them by the
 * enforcement strategy.
 */
package com.sky.core.player.sdk.addon.adbreak

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import kotlin.math.abs
import kotlin.math.floor
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

internal class AdBreakPolicy(private val rules: AdBreakSeekRules):
    AdEventListener,
    AdBreakObserver
{

    // Last reported position in milliseconds, used to measure the step between playhead updates.
    private var lastPlayheadPosition: Long = 0L
    // Milliseconds of content played since the last ad break ended.
    private var accumulatedPlaybackTime: Long = 0L

    // Active only when the rules respect each ad's watched status.
    override val isActive: Boolean get() = !rules.ignoreWatchedFlag

    // Enabled for VOD, clip and full event replay playback only.
    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean = when (sessionType) {
        ContentType.Vod,
        ContentType.VodStb,
        ContentType.Clip,
        ContentType.FullEventReplay -> true
        ContentType.Linear,
        ContentType.LiveStb,
        ContentType.Preview,
        ContentType.SingleLiveEvent,
        ContentType.Download -> false
    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // Uses the second position when supplied, otherwise currentTimeInMillis.
        val position = currentTimeWithoutSSAIinMillis ?: currentTimeInMillis
        // Jumps of 2 seconds or more are treated as seeks and not counted.
        val diff = abs(position - lastPlayheadPosition)
        // Example: 10000 to 11000 adds 1000; 11000 to 40000 adds nothing but still moves the last
        // position.
        if (diff < SEEK_ENFORCEMENT_THRESHOLD_MS) {
            accumulatedPlaybackTime += diff
        }
        lastPlayheadPosition = position
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        accumulatedPlaybackTime = 0L
    }

    override fun findAdBreaks(seekFrom: Long, seekTo: Long, adBreaks: List<AdBreakData>): List<AdBreakData> {
        // If any ad break has been fully watched, we consider the user to have seen the preroll.
        val isPrerollSeen = adBreaks.any { hasAllAdsWatched(it) }

        // Keeps breaks starting within seekFrom to seekTo with an unwatched ad, or any ad when the
        // watched flag is ignored; after a fully watched break, all are dropped until watched
        // content exceeds the threshold.
        val candidateAdBreaks = adBreaks.filter { adBreak ->
            isAdBreakInSeekWindow(seekFrom, seekTo, adBreak, isPrerollSeen)
        }.toMutableList()

        val hasMidRollAdBreak = candidateAdBreaks.any { it.positionWithinStream?.type == AdBreakType.MidRoll }
        // When preroll is not always shown, preroll breaks are removed, so only a midroll can
        // trigger the single-break shortcut.
        val hasPrerollAdBreak = if (rules.alwaysShowPreroll) {
            candidateAdBreaks.any { it.positionWithinStream?.type == AdBreakType.PreRoll }
        } else {
            candidateAdBreaks.removeAll { it.positionWithinStream?.type == AdBreakType.PreRoll }
            false
        }

        // Backward or zero-length seeks yield no breaks.
        if (candidateAdBreaks.isEmpty() || (seekFrom >= seekTo || adBreaks.isEmpty())) {
            return emptyList()
        }

        // A lone midroll or preroll candidate skips the strategy cap.
        if (candidateAdBreaks.size == ONE_AD_BREAK && (hasMidRollAdBreak || hasPrerollAdBreak)) {
            return candidateAdBreaks
        }

        return when (rules.enforcementStrategy) {
            SeekEnforcementStrategy.ALL -> candidateAdBreaks
            // The filtered list keeps input order; FURTHEST takes from its end, CLOSEST from its
            // start.
            SeekEnforcementStrategy.FURTHEST -> candidateAdBreaks.takeLast(rules.maxAdBreaksToPlayOnSeek)
            SeekEnforcementStrategy.CLOSEST -> candidateAdBreaks.take(rules.maxAdBreaksToPlayOnSeek)
        }
    }

    override fun findAdBreaksFrom(
        position: Long,
        adBreaks: List<AdBreakData>
    ): List<AdBreakData> {
        // Otherwise matches midroll breaks starting in the same whole second as position:
        // startTime 65400 and position 65999 both floor to 65.
        return if (position == 0L) {
            adBreaks.filter { it.positionWithinStream?.type == AdBreakType.PreRoll }
        } else {
            adBreaks.filter {
                val value = floor(it.startTime.milliseconds.toDouble(DurationUnit.SECONDS))
                val lastPlaybackPositionFloored = floor(position.milliseconds.toDouble(DurationUnit.SECONDS))
                val isWithinSeconds = value == lastPlaybackPositionFloored
                it.positionWithinStream?.type == AdBreakType.MidRoll && isWithinSeconds
            }
        }
    }

    override val name: String get() = "adBreakPolicy"

    private fun isAdBreakInSeekWindow(
        seekFrom: Long,
        seekTo: Long,
        adBreak: AdBreakData,
        isPrerollSeen: Boolean
    ): Boolean {
        // The threshold is in seconds; the default 300 becomes 300000 ms.
        val isWithinPlaybackThreshold = accumulatedPlaybackTime <= rules.contentPlaybackThreshold.seconds.inWholeMilliseconds

        if (isPrerollSeen && !rules.ignoreContentPlaybackTime && isWithinPlaybackThreshold) {
            return false
        }

        return seekFrom <= adBreak.startTime && seekTo >= adBreak.startTime && adBreak.ads.any {
            it.status == AdStatus.Unwatched || rules.ignoreWatchedFlag
        }
    }
    // A break with no ads never counts as fully watched.
    private fun hasAllAdsWatched(adBreak: AdBreakData): Boolean =
        adBreak.ads.isNotEmpty() && adBreak.ads.all { it.status == AdStatus.Watched }

    companion object {
        private const val ONE_AD_BREAK = 1
        private const val SEEK_ENFORCEMENT_THRESHOLD_MS = 2000L
    }
}
