/*
 * Splits an asset into numbered chapters that start at zero and at each mid-roll ad break.
 * createChapters sorts the breaks by start time, keeps the mid-rolls and puts a start of 0 in
 * front. Each chapter runs to the next start, or to totalDuration for the last one.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.sdk.addon.adobe.AnalyticsProvider.ChapterDataProvider

internal class ChapterFactory {
    companion object {
        fun chapterTitle(assetName: String, index: Int): String {
            return "$assetName - Chapter #$index"
        }
    }

    private fun createChapter(index: Int, assetName: String, length: Double, startTime: Double): ChapterDataProvider {
        return ChapterDataProvider(chapterTitle(assetName, index), index, length, startTime)
    }

    /**
     * startTime comes before length here but after it in the private overload, so keep arguments
     * named.
     */
    fun createChapter(index: Int, assetName: String, startTime: Long, length: Long): ChapterDataProvider {
        return createChapter(index, assetName, length.toDouble(), startTime.toDouble())
    }

    class AdBreakComparator: Comparator<AdBreakData> {
        override fun compare(a: AdBreakData, b: AdBreakData): Int {
            return compareValues(a.startTime, b.startTime)
        }
    }

    fun createChapters(
        assetName: String,
        totalDuration: Long,
        adBreaks: List<AdBreakData>,
    ): List<ChapterDataProvider> {
        // Sorting happens before filtering, so chapters run in time order; breaks whose position
        // is null are dropped.
        val midRolls = adBreaks
            .sortedWith(AdBreakComparator())
            .filter { it.positionWithinStream?.type == AdBreakType.MidRoll }

        val chapterTimes = midRolls
            .map { it.startTime }
            .toMutableList() // Convert to a MutableList so we can add to it!

        chapterTimes
            .add(0, 0) // The first chapter starts at the beginning

        return chapterTimes.mapIndexed { index, chapterTime ->
            // Calculate the chapter length
            // Next chapter is index + 1
            val chapterLength = maxOf(
                (chapterTimes
                    .getOrNull(index + 1)
                        ?: totalDuration) - chapterTime,
                0L
            )

            // Create chapter with data.
            createChapter(
                index = (index + 1),
                assetName = assetName,
                length = chapterLength.toDouble(),
                startTime = chapterTime.toDouble()
            )
        }
    }
}
