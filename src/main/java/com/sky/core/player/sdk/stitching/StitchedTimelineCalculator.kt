/*
 * Converts between positions in a stream with ad breaks stitched into the main content and
 * positions in the main content itself, all in milliseconds. Every function sits in the companion
 * object, keeps no state and takes the ad break list as input. resolveTimeline walks breaks in
 * list order with takeWhile, so it expects them ordered by stitched start time, as rebaseAdBreaks
 * produces.
 */
package com.sky.core.player.sdk.stitching

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.hasStitchedStartTime
import com.sky.core.player.addon.common.collections.sumBy

/**
 * Pure, stateless utility that converts a playback timestamp (ms) into a [StitchedTimeline].
 *
 */
internal class StitchedTimelineCalculator {

    companion object{
        /**
         * Sums every ad duration in every break, wherever the break lies; only toMainContentTime
         * uses it.
         */
        private fun totalBreakDuration(adBreaks: List<AdBreakData>): Long{
            return adBreaks.sumBy{ breakInList -> breakInList.ads.sumBy { adInBreak -> adInBreak.duration } }
        }
        /**
         * The stitched (playback) time of a main-content position: the position plus every ad break
         * that starts at or before it in main-content time.
         */
        fun getStitchedTime(adBreaks: List<AdBreakData>, mainContentTimeMs: Long): Long =
            mainContentTimeMs + adBreaks
                .filter { ((it as? AdBreakData.SSAIModified)?.originalStartTime ?: it.startTime) <= mainContentTimeMs }
                .sumOf { it.totalDuration }

        /**
         * Example: one break at stitched 5000 with ads of 2000 and 3000 (totalDuration 5000),
         * playback 7500: no past breaks, the second ad matches, break offset 2500, ad offset 500,
         * main content 5000.
         */
        fun resolveTimeline(
            stitchedAds: List<AdBreakData>,
            playbackTimeMs: Long,
        ): StitchedTimeline {
            // A break ending exactly at playbackTimeMs is not past, so that instant still resolves
            // to its last ad.
            val pastBreaks = stitchedAds.takeWhile { breakInList ->
                breakInList.stitchedStartTime + breakInList.totalDuration < playbackTimeMs
            }
            val pastAdMs = pastBreaks.map { it.totalDuration }.sum()

            // The break after the past ones counts only once it has started.
            val currentAdBreak = stitchedAds
                .getOrNull(pastBreaks.size)
                ?.takeIf { it.stitchedStartTime <= playbackTimeMs }


            if (currentAdBreak != null) {
                var currentAdStart = 0L

                for (advert in currentAdBreak.ads) {
                    val currentAdEnd = currentAdBreak.stitchedStartTime + currentAdStart + advert.duration
                    // For a break at stitched zero, playback must be strictly after each ad start,
                    // so time 0 matches no ad; elsewhere the start is inclusive, though a shared
                    // boundary already went to the earlier ad through its inclusive end.
                    val aboveStartTimeThreshold = if (currentAdBreak.stitchedStartTime == 0L) {
                        playbackTimeMs > currentAdBreak.stitchedStartTime + currentAdStart
                    } else {
                        playbackTimeMs >= currentAdBreak.stitchedStartTime + currentAdStart
                    }


                    if (aboveStartTimeThreshold && playbackTimeMs <= currentAdEnd){
                        val adBreakPlaybackTimeMs = playbackTimeMs - currentAdBreak.stitchedStartTime
                        return StitchedTimeline(
                            mainContentPlaybackTimeMs = playbackTimeMs - (pastAdMs + adBreakPlaybackTimeMs),
                            adStatus = StitchedAdvert(
                                adPlaybackTimeMs = adBreakPlaybackTimeMs - currentAdStart,
                                adBreakPlaybackTimeMs = adBreakPlaybackTimeMs,
                                adBreak = currentAdBreak,
                                ad = advert,
                            ),
                        )

                    }

                    currentAdStart += advert.duration

                }

                // Reached when the break has started but no ad matched, such as playback 0 on a
                // zero-start break; the time comes back unadjusted.
                return StitchedTimeline(mainContentPlaybackTimeMs = playbackTimeMs)
            }

            // In the example above, playback 12000 puts the break in the past, giving 12000 - 5000
            // = 7000.
            return StitchedTimeline(mainContentPlaybackTimeMs = playbackTimeMs - pastAdMs)
        }

        /**
         * Returns the ad breaks sorted by [AdBreakData.startTime], each moved back by the total
         * duration of the ads in the breaks before it.
         */
        fun rebaseAdBreaks(adBreaks: List<AdBreakData>): List<AdBreakData.SSAIModified> {
            // Each map step reads the running total before adding its own ads, so breaks at 10000
            // (ads 5000) and 30000 become 10000 and 25000.
            var runningAdTime = 0L
            return adBreaks
                .sortedBy { it.startTime }
                .map { adBreak ->
                    adBreak.toSSAIModified(adBreak.startTime - runningAdTime)
                        .also { runningAdTime += it.ads.sumBy { ad -> ad.duration } }
                }
        }
        /**
         * Adds each break's ad time to playbackTimeMs until a break starts at or after the checked
         * point. The stitched branch compares the growing running total, the other branch the raw
         * playbackTimeMs. A zero-start break is always added for non-negative times.
         */
        fun mainContentTimeAt(adBreaks: List<AdBreakData>, playbackTimeMs: Long): Long {
            var mainContentTimeMs = playbackTimeMs
            val isStitched = adBreaks.hasStitchedStartTime

            for (adBreak in adBreaks) {
                // If the point we're checking is before the start of this advert break then stop tallying
                if (isStitched) {
                    val isBeforeBreak = if (adBreak.stitchedStartTime == 0L) {
                        mainContentTimeMs < adBreak.stitchedStartTime
                    } else {
                        mainContentTimeMs <= adBreak.stitchedStartTime
                    }
                    if (isBeforeBreak) break
                } else {
                    val isBeforeBreak = if (adBreak.separateStartTime == 0L) {
                        playbackTimeMs < adBreak.separateStartTime
                    } else {
                        playbackTimeMs <= adBreak.separateStartTime
                    }
                    if (isBeforeBreak) break
                }

                // Add this advert break's duration
                mainContentTimeMs += adBreak.ads.sumBy { ad -> ad.duration }
            }

            return mainContentTimeMs
        }

        /**
         * Subtracts all ad time, wherever playbackTimeMs falls.
         */
        fun toMainContentTime(stitchedAds: List<AdBreakData>, playbackTimeMs: Long): Long {
            return playbackTimeMs - totalBreakDuration(stitchedAds)
        }
    }
}
