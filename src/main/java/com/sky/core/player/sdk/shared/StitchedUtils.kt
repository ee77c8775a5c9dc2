/*
 * Converts playback positions between a stitched timeline, where ad breaks sit inline, and the
 * main content timeline. It also derives content-only durations and content-time break starts.
 * Each conversion walks the breaks in list order, adding or removing the summed ad durations of
 * breaks already passed. The reverse conversion also finds which advert inside an entered break
 * holds the position. Nothing is shared between calls, and each helper works only on its
 * arguments.
 */
package com.sky.core.player.sdk.shared

import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.Advert
import ij.AdvertData
import ij.NormalisedAdBreak
import ij.PodPlacement

class StitchedUtils {
    companion object {
        /**
         * Example (non-SSAI): a break at 1000 with 300 ms of ads and a position of 1500 gives 1500
         * <= 1300, which fails, so 300 is added and 1800 is returned. A position of 1200 stops
         * first and returns 1200. Breaks are not sorted here, so callers must pass them in time
         * order.
         */
        fun convertMainContentToStitchedPositionInMillis(adBreaks: List<AdBreakData>, currentPositionInMillis: Long): Long {
            // This is also true for an empty list, in which case the loop does nothing and the
            // position comes back unchanged.
            val isSSAIStream = adBreaks.all {
                it is AdvertData && it.podPlacement == PodPlacement.InStream
            }
            var totalDuration = currentPositionInMillis
            for (adBreak in adBreaks) {
                val adOffSet = adBreak.startTime
                val adDuration = adBreak.ads.sumOf { it.duration }
                val adBreakStitchedEnd = adOffSet + adDuration

                // A break that starts at 0 excludes its end point, so a position equal to a
                // pre-roll's end still counts as past that break.
                val stopFunction = { startTime: Long, endTime: Long, position: Long ->
                    /* True once the position has reached this ad break */
                    if (startTime == 0L) position < endTime else position <= endTime
                }
                // SSAI streams test the running stitched total against the content bounds, while
                // other streams test the original position against the break's stitched span.
                val shouldStop = if (isSSAIStream) stopFunction(adBreak.mainContentStart, adBreak.mainContentEnd, totalDuration) else stopFunction(adOffSet, adBreakStitchedEnd, currentPositionInMillis)
                /* Break out of ads loop. Because our position has started */
                if (shouldStop) break
                /* Otherwise add the ad break duration to the position */
                totalDuration += adDuration
            }
            return totalDuration
        }

        fun convertStitchedToMainContentPositionMillis(stitchedAds: List<AdBreakData>, currentPositionInMillis: Long, isLeftInclusive: Boolean = false): StitchedTimeline {

            // Only leading breaks that end strictly before the position count as watched, and the
            // scan stops at the first break that does not.
            val watchedPods = stitchedAds.takeWhile {
                val adEndTime = it.startTime + it.duration
                adEndTime < currentPositionInMillis
            }
            val watchedPodDuration = watchedPods.sumOf { it.adDuration }

            // The first unwatched break counts as entered only once its mainStart has been
            // reached.
            val hasEnteredPod = stitchedAds.getOrNull(watchedPods.size)?.takeIf { it.mainStart <= currentPositionInMillis }

            return if (hasEnteredPod != null) {
                var cumulativeAdDuration = 0L

                // Bounds are inclusive on both ends, except that a break with contentStart 0
                // excludes its start unless isLeftInclusive is set.
                fun isPositionInAd(adStartTime: Long, adEndTime: Long, adBreak: AdBreakData): Boolean {
                    if (adBreak.contentStart == 0L) {
                        // This AdBreakData is located at time 0 of the content stream
                        if (isLeftInclusive) {
                            return currentPositionInMillis in adStartTime..adEndTime
                        } else {
                            return currentPositionInMillis > adStartTime && currentPositionInMillis <= adEndTime
                        }
                    } else {
                        return currentPositionInMillis >= adStartTime && currentPositionInMillis <= adEndTime
                    }
                }

                // The return inside this inline forEach leaves the whole function at the first
                // matching ad. Example: watched 500, baseStart and contentOffset 2000, two 60 ms
                // ads, position 2100. The second ad (2060 to 2120) matches, chapter time is 100,
                // playhead is 2100 − 600 = 1500 and the ad offset is 100 − 60 = 40.
                hasEnteredPod.ads.forEach { ad: Advert ->
                    val adStartTime: Long = hasEnteredPod.baseStart + cumulativeAdDuration
                    val adEndTime: Long = adStartTime + ad.duration

                    if (isPositionInAd(adStartTime, adEndTime, hasEnteredPod)) {
                        val mainContentChapterTime = currentPositionInMillis - hasEnteredPod.contentOffset

                        return StitchedTimeline(
                            mainContentPlayHeadTime = currentPositionInMillis - (watchedPodDuration + mainContentChapterTime),
                            advert = StitchedAdvert(
                                offset = mainContentChapterTime - cumulativeAdDuration,
                                mainContentChapterTime = mainContentChapterTime,
                                advert = ad,
                                adBreak = hasEnteredPod
                            )
                        )
                    }
                    cumulativeAdDuration += ad.duration
                }
                // A pod was entered but no ad matched, so the position is returned with only the
                // watched ad time removed.
                StitchedTimeline(
                    mainContentPlayHeadTime = currentPositionInMillis - watchedPodDuration
                )
            } else {
                StitchedTimeline(
                    mainContentPlayHeadTime = currentPositionInMillis - watchedPodDuration
                )
            }
        }

        /**
         * Subtracts every ad of every break regardless of the position, and the result is not
         * clamped at zero.
         */
        fun getDurationWithoutStitchedAds(stitchedAds: List<AdBreakData>, duration: Long): Long {
            return duration - stitchedAds.getActualTotalAdDuration()
        }

        /**
         * This converts the ad positions in the given timeline to their actual positions in the played content
         */
        internal fun normaliseSSAIAdBreaksToContentTime(adBreaks: List<AdBreakData>): List<NormalisedAdBreak> {
            var cumulativeAdBreakDuration = 0L

            // Sorting first makes each break subtract only the ads of earlier breaks. Breaks at 0
            // (30 ms of ads) and 1000 (60 ms) become 0 and 970.
            return adBreaks.sortedBy { it.startTime }.map {
                val updatedTimeline = it.startTime - cumulativeAdBreakDuration

                val adBreak = when (it) {
                    is AdvertData -> NormalisedAdBreak(
                        it.id,
                        it.ads,
                        it.mainContentStart,
                        it.label,
                        it.tag,
                        it.podPlacement,
                        updatedTimeline,
                        it.isSkippable,
                        it.sourceKey,
                        it.totalDuration,
                    )
                    is NormalisedAdBreak -> it
                }

                // Breaks that are already normalised pass through unchanged, but their ads still
                // shift every later break.
                cumulativeAdBreakDuration += adBreak.ads.sumOf { ad -> ad.duration }

                adBreak
            }
        }

        /**
         * Sums each advert's duration rather than a break-level duration, and an empty list gives
         * 0.
         */
        private fun List<AdBreakData>.getActualTotalAdDuration(): Long {
            return sumOf { adBreak ->
                adBreak.ads.sumOf {
                    it.duration
                }
            }
        }
    }
}
