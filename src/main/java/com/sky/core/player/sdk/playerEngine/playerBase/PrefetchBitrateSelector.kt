/*
 * Implements BitrateSelector for prefetching, applying the same threshold rule both to plain
 * bitrate lists and to a track group's formats.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import bitrate.BitrateSelector
import com.newrelic.agent.android.instrumentation.Instrumented
import x3.i0_2
import x3.o_2

/**
 * The bitrate selector used in prefetch sessions: it picks the lowest bitrate that is at least
 * [lowestBitrate], or the highest available one when none reaches it.
 */
@Instrumented
class PrefetchBitrateSelector(private val lowestBitrate: Int = 700 * 1000) : BitrateSelector {
    override fun selectBitrateIndex(bitrates: List<Int>): Int {
        if (bitrates.isEmpty()) {
            throw IllegalArgumentException()
        }

        // With the default 700000 threshold, [500000, 800000, 1200000] gives 800000 at index 1,
        // and [300000, 500000] falls back to 500000 at index 1; indexOf returns the first match if
        // values repeat.
        val selectedBitrate = bitrates.filter { it >= lowestBitrate }.minOrNull()
            ?: bitrates.maxOf { it }
        return bitrates.indexOf(selectedBitrate)
    }

    override fun selectFormat(trackGroup: i0_2): o_2 {
        val satisfyingFormats = ArrayList<Pair<Int, o_2>>()
        var maxAttainableBitrateIndex = 0
        var maxAttainableBitrate = 0
        for (trackIndex in 0 until trackGroup.a) {
            val format = trackGroup.a(trackIndex)

            // Formats are compared by their k value; ties for the maximum keep the earliest index
            // because the comparison is strict, and index 0 is chosen if no k exceeds 0.
            format.takeIf { it.k >= lowestBitrate }?.let { satisfyingFormats.add(trackIndex to it) }

            val bitrate = format.k
            if (bitrate > maxAttainableBitrate) {
                maxAttainableBitrateIndex = trackIndex
                maxAttainableBitrate = bitrate
            }
        }

        val minSatisfyingFormat = satisfyingFormats.minByOrNull { it.second.k }
        val selectedFormatIndex = minSatisfyingFormat?.first ?: maxAttainableBitrateIndex
        return trackGroup.a(selectedFormatIndex)
    }
}
