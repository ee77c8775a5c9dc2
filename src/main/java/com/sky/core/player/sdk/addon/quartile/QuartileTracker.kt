package com.sky.core.player.sdk.addon.quartile

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent

class QuartileTracker(private val duration: Long) {

    private var previousQuartile = QuartileEvent.UNKNOWN
    private var currentQuartile = QuartileEvent.UNKNOWN

    // Maps the position, as a share of the duration, to the quartile it falls in.
    private fun quartileFor(position: Long): QuartileEvent {
        // Double division: a zero duration gives NaN or Infinity, which matches no range and falls
        // through to UNKNOWN.
        val p = position.toDouble() / duration
        // Each range starts at its edge: with duration 1000, position 500
        // gives 0.5 and MID_POINT, and 750 gives THIRD_QUARTILE.
        when {
            (p >= .25 && p < .5) -> return QuartileEvent.FIRST_QUARTILE
            (p >= .5 && p < .75) -> return QuartileEvent.MID_POINT
            (p >= .75 && p <= 1.0) -> return QuartileEvent.THIRD_QUARTILE
        }
        return QuartileEvent.UNKNOWN
    }

    // Notifies the callback only when the quartile differs from the previous update.
    fun onProgress(
        position: Long,
        callback: (QuartileEvent, AdData, AdBreakData) -> Unit,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        previousQuartile = currentQuartile
        currentQuartile = quartileFor(position)
        // Moving out of every range reports UNKNOWN, since that is a change too.
        if (currentQuartile != previousQuartile) {
            callback(currentQuartile, adData, adBreak)
        }
    }

    fun onCompletion(callback: (QuartileEvent, AdData, AdBreakData) -> Unit, adData: AdData, adBreak: AdBreakData) {
        callback(QuartileEvent.VIEWED_TO_COMPLETION, adData, adBreak)
    }
}
