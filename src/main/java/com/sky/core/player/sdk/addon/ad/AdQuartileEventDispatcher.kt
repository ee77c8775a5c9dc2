package com.sky.core.player.sdk.addon.ad

import ij.AdBreak2
import ij.AdData
import ij.BitMaskSourceC
import ij.DispatchKeys
import ij.Quartile

class AdQuartileEventDispatcher(val duration: Long) {

    @JvmField
    var currentQuartile: Quartile = Quartile.UNKNOWN
    @JvmField
    var previousQuartile: Quartile = Quartile.UNKNOWN

    fun dispatchEventOnce(
        positionInMillis: Long,
        callback: (event: Quartile, data: AdData, adBreak: AdBreak2) -> Unit,
        adData: AdData,
        adBreak: AdBreak2
    ) {
        runDispatch(500425, positionInMillis, callback, adData, adBreak)
    }

    fun dispatchCompletionEvent(
        callback: (Quartile, AdData, AdBreak2) -> Unit,
        adData: AdData,
        adBreak: AdBreak2
    ) {
        runDispatch(216602, callback, adData, adBreak)
    }

    private fun getQuartileFor(positionInMillis: Long): Quartile =
        runDispatch(358517, positionInMillis) as Quartile

    // Each opcode is reduced to its case number by the dispatch key.
    private fun runDispatch(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xde86398d.toInt() xor DispatchKeys.key())) {
            2 -> {
                val positionInMillis = args[0] as Long
                val completion = args[1] as (Quartile, AdData, AdBreak2) -> Unit
                val data = args[2] as AdData
                val adBreak = args[3] as AdBreak2
                this.previousQuartile = this.currentQuartile
                this.currentQuartile = getQuartileFor(positionInMillis)
                if (currentQuartile != previousQuartile) {
                    completion(currentQuartile, data, adBreak)
                }
                null
            }
            1 -> {
                val completion = args[0] as (Quartile, AdData, AdBreak2) -> Unit
                val data = args[1] as AdData
                val adBreak = args[2] as AdBreak2
                completion(Quartile.VIEWED_TO_COMPLETION, data, adBreak)
                null
            }
            5 -> {
                val positionInMillis = args[0] as Long
                val percentageCompleted = positionInMillis.toDouble() / duration
                // The lower bound of the first quartile is derived from a runtime key.
                val firstQuartileStart = Double.fromBits(BitMaskSourceC.longMask() xor -0x53ae5728f7a76b8eL)
                when {
                    percentageCompleted in firstQuartileStart..0.5 -> Quartile.FIRST_QUARTILE
                    percentageCompleted in 0.5..0.75 -> Quartile.MID_POINT
                    percentageCompleted in 0.75..1.0 -> Quartile.THIRD_QUARTILE
                    else -> Quartile.UNKNOWN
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
