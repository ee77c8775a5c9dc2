/*
 * Tracks which quartile of an ad a playback position falls in, and invokes a callback only when
 * that quartile changes, with one more call for completion. currentQuartile and previousQuartile
 * carry state between position updates, so calls are expected in playback order for one ad of the
 * given duration. Every method goes through runDispatch, which picks a case from the opcode modulo
 * a divisor derived from DispatchKeys.key(). The position case re-enters runDispatch through
 * getQuartileFor.
 */
package com.sky.core.player.sdk.addon.ad

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.BitMaskSourceC
import ij.DispatchKeys
import com.sky.core.player.addon.common.adbreak.QuartileEvent

class AdQuartileEventDispatcher(val duration: Long) {

    @JvmField
    var currentQuartile: QuartileEvent = QuartileEvent.UNKNOWN
    @JvmField
    var previousQuartile: QuartileEvent = QuartileEvent.UNKNOWN

    fun dispatchEventOnce(
        positionInMillis: Long,
        callback: (event: QuartileEvent, data: AdData, adBreak: AdBreakData) -> Unit,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        runDispatch(500425, positionInMillis, callback, adData, adBreak)
    }

    fun dispatchCompletionEvent(
        callback: (QuartileEvent, AdData, AdBreakData) -> Unit,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        runDispatch(216602, callback, adData, adBreak)
    }

    private fun getQuartileFor(positionInMillis: Long): QuartileEvent =
        runDispatch(358517, positionInMillis) as QuartileEvent

    // Each opcode is reduced to its case number by the dispatch key.
    private fun runDispatch(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xde86398d.toInt() xor DispatchKeys.key())) {
            2 -> {
                val positionInMillis = args[0] as Long
                val completion = args[1] as (QuartileEvent, AdData, AdBreakData) -> Unit
                val data = args[2] as AdData
                val adBreak = args[3] as AdBreakData
                // The state shifts before the new quartile is computed, so repeated positions in
                // the same quartile fire nothing. Moving out of every range to UNKNOWN also counts
                // as a change and fires the callback with UNKNOWN.
                this.previousQuartile = this.currentQuartile
                this.currentQuartile = getQuartileFor(positionInMillis)
                if (currentQuartile != previousQuartile) {
                    completion(currentQuartile, data, adBreak)
                }
                null
            }
            1 -> {
                val completion = args[0] as (QuartileEvent, AdData, AdBreakData) -> Unit
                val data = args[1] as AdData
                val adBreak = args[2] as AdBreakData
                // The tracked quartile fields are left untouched.
                completion(QuartileEvent.VIEWED_TO_COMPLETION, data, adBreak)
                null
            }
            5 -> {
                val positionInMillis = args[0] as Long
                // Duration is widened to Double, so a zero duration gives Infinity or NaN instead
                // of an exception, and both map to UNKNOWN.
                val percentageCompleted = positionInMillis.toDouble() / duration
                // The lower bound of the first quartile is derived from a runtime key.
                val firstQuartileStart = Double.fromBits(BitMaskSourceC.longMask() xor -0x53ae5728f7a76b8eL)
                // Ranges are checked in order, so a shared bound goes to the earlier quartile.
                // With duration 20000, position 10000 gives 0.5 and FIRST_QUARTILE, and 12000
                // gives 0.6 and MID_POINT. Anything past 20000 gives UNKNOWN.
                when {
                    percentageCompleted in firstQuartileStart..0.5 -> QuartileEvent.FIRST_QUARTILE
                    percentageCompleted in 0.5..0.75 -> QuartileEvent.MID_POINT
                    percentageCompleted in 0.75..1.0 -> QuartileEvent.THIRD_QUARTILE
                    else -> QuartileEvent.UNKNOWN
                }
            }
            3 -> duration
            else -> null
        }
    }

    fun callDispatch(opcode: Int, vararg args: Any?): Any? {
        return runDispatch(opcode, *args)
    }
}
