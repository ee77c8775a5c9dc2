package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData

/** Publishes the advert cue points to the player engine: one cue per [adBreaks] entry at its
 * `startTime` (all marked required), plus [position] marked required when it lies within an
 * ad break or when [allowEmpty] is set. */
internal class TimelineAdvertsUpdater(
    private val controller: SessionController,
    private val adBreaks: List<AdBreakData>,
    private val position: Long,
    private val allowEmpty: Boolean,
) : () -> Unit {
    override fun invoke() = publishAdBreaks()

    private fun publishAdBreaks() {
        // Ad break starts keep their list order, are always marked required and are not
        // deduplicated.
        val cuePoints = adBreaks.map { Pair(it.startTime, true) }.toMutableList()
        // The position cue always goes last. For example, breaks [0, 600] with position 30 outside
        // a break and allowEmpty false give [(0,true),(600,true),(30,false)].
        cuePoints.add(Pair(position, controller.isWithinAdBreak(position) || allowEmpty))

        controller.playerEngine.setCuePoints(cuePoints)
    }
}
