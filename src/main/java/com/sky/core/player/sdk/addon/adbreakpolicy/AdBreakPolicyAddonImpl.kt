/*
 * Decides which ad breaks must play when the viewer seeks or starts playback, based on the
 * AdBreakSeekRules it is given. Position updates from non-SSAI playback add up content time
 * watched since the last ad break. Jumps of 2000 ms or more are treated as seeks and not added.
 * onAdBreakEnded resets that counter. getEnforcedBreaksForSeeking uses the counter to suppress
 * breaks soon after a fully watched break, then applies the range, pre-roll and strategy rules.
 * The addon only initialises for VOD-like playback types.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.data.CommonSessionOptions
import ij.PlaybackType
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.UserMetadata
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

public class AdBreakPolicyAddonImpl(val rules: AdBreakSeekRules) : AdBreakPolicyAddon {
    /**
     * Milliseconds of content played since the last ad break ended, compared against
     * rules.contentPlaybackThreshold, which is converted from seconds.
     */
    var contentPlaybackTimeSinceAd: Long = 0
    private var lastRecordedPosition: Long = 0

    companion object {
        const val SEEK_DETECTION_THRESHOLD = 2000L // in milliseconds
    }

    public override fun onAdBreakEnded(adBreak: AdBreakData) {
        contentPlaybackTimeSinceAd = 0
    }

    private fun hasAdBreaksInRange(
        from: Long,
        to: Long,
        adBreak: AdBreakData,
        isAdBreakWatchedInFull: Boolean
    ): Boolean {
        val threshold = rules.contentPlaybackThreshold.seconds.inWholeMilliseconds
        // Example: a threshold of 30 becomes 30000 ms. With 12000 ms played and any break in the
        // list fully watched, every break is excluded, so the seek enforces nothing.
        if (isAdBreakWatchedInFull && !rules.ignoreContentPlaybackTime && contentPlaybackTimeSinceAd <= threshold) {
            return false
        }
        // Both range ends are inclusive. A break with no ads never qualifies, because any on an
        // empty list is false.
        return from <= adBreak.startTime &&
                adBreak.startTime <= to &&
                adBreak.ads.any {
                    it.state == AdStatus.Unwatched || rules.ignoreWatchedFlag
                }
    }

    /**
     * A break with no ads does not count as watched in full.
     */
    private fun isWatchedInFull(adBreak: AdBreakData) =
        adBreak.ads.isNotEmpty() && adBreak.ads.all { it.state == AdStatus.Watched }

    override fun playbackCurrentTimeChangedWithoutSSAI(position: Long) {
        // Example: moving from 10000 to 11500 adds 1500. Moving from 11500 to 40000 adds nothing,
        // but the new position is still stored, so later deltas are measured from 40000.
        val delta = abs(position - lastRecordedPosition)
        // Larger jumps are seeks and do not count as watched content
        if (delta < SEEK_DETECTION_THRESHOLD) {
            contentPlaybackTimeSinceAd += delta
        }
        lastRecordedPosition = position
    }

    public override fun getEnforcedBreaksForSeeking(
        from: Long,
        to: Long,
        adBreaks: List<AdBreakData>,
    ): List<AdBreakData> {
        // Checked across all given breaks, not only those in the seek range.
        val isAdBreakWatchedInFull = adBreaks.any { isWatchedInFull(it) }

        val adBreaksInRange = adBreaks.filter { adBreak ->
            hasAdBreaksInRange(from, to, adBreak, isAdBreakWatchedInFull)
        }.toMutableList()

        var didSkipEnforcedPreRoll = false
        // With alwaysShowPreroll, in-range pre-rolls stay and are flagged. Otherwise they are
        // dropped from enforcement.
        if (rules.alwaysShowPreroll) {
            didSkipEnforcedPreRoll = adBreaksInRange.any { it.placement?.position == AdPosition.PreRoll }
        } else {
            adBreaksInRange.removeAll { it.placement?.position == AdPosition.PreRoll }
        }

        val hasMidRoll = adBreaksInRange.any { it.placement?.position == AdPosition.MidRoll }

        // Only forward seeks enforce breaks. A backward or zero-length seek returns an empty list.
        return if (adBreaksInRange.isNotEmpty() && from < to && adBreaks.isNotEmpty()) {
            if (adBreaksInRange.size == 1 && (hasMidRoll || didSkipEnforcedPreRoll)) {
                adBreaksInRange // A single MidRoll or Preroll in range is returned without applying the strategy
            } else {
                // Example with three breaks in range and a maximum of 1: FURTHEST keeps the first
                // in list order, CLOSEST keeps the last.
                when (rules.enforcementStrategy) {
                    AdBreakSeekPolicyEnforcementStrategy.FURTHEST -> adBreaksInRange.take(rules.maxAdBreaksToPlayOnSeek)
                    AdBreakSeekPolicyEnforcementStrategy.CLOSEST -> adBreaksInRange.takeLast(rules.maxAdBreaksToPlayOnSeek)
                    AdBreakSeekPolicyEnforcementStrategy.ALL -> adBreaksInRange
                }
            }
        } else {
            emptyList()
        }
    }

    public override fun shouldSkipWatchedAdBreaks() = !rules.ignoreWatchedFlag

    /**
     * Same rule, but limited to playback types that report isVod.
     */
    public override fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType) =
        !rules.ignoreWatchedFlag && playbackType.isVod()

    override fun initialiseAddon(
        sessionItem: SessionItem,
        addonSettings: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
    ): Boolean = when (sessionItem.playbackType) {
        PlaybackType.Vod,
        PlaybackType.VodStb,
        PlaybackType.Clip,
        PlaybackType.FullEventReplay,
            -> true

        PlaybackType.Linear,
        PlaybackType.LiveStb,
        PlaybackType.Preview,
        PlaybackType.SingleLiveEvent,
        PlaybackType.Download,
        -> false
    }

    override fun name(): String = "adBreakPolicy"

    override fun getEnforcedBreaksForPlaybackStart(
        startPosition: Long,
        adBreaks: List<AdBreakData>,
    ): List<AdBreakData> {
        val manifestSSaiBreaks = mutableListOf<AdBreakData>()
        // A start at zero enforces every pre-roll. Any other start enforces mid-rolls whose start
        // matches in whole seconds after truncation. For example, 65400 and 65900 ms match, while
        // 65900 and 66100 ms do not.
        if (startPosition == 0L) {
            for (adBreak in adBreaks) {
                if (adBreak.placement?.position == AdPosition.PreRoll) {
                    manifestSSaiBreaks.add(adBreak)
                }
            }
        } else {
            for (adBreak in adBreaks) {
                val isPositionMidroll = (adBreak.startTime.milliseconds.inWholeSeconds == startPosition.milliseconds.inWholeSeconds)
                if (adBreak.placement?.position == AdPosition.MidRoll && isPositionMidroll) {
                    manifestSSaiBreaks.add(adBreak)
                }
            }
        }
        return manifestSSaiBreaks
    }
}
