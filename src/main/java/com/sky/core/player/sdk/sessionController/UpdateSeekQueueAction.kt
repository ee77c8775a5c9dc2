/*
 * Builds the engine's seek queue as (position, seek-around) pairs, with each ad-break start marked
 * true and the requested position last, and hands it over.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData

/**
 * Rebuilds the engine seek queue from the ad breaks' start times plus the requested position.
 */
internal class UpdateSeekQueueAction(
    private val items: List<AdBreakData>,
    private val positionMs: Long,
    private val controller: SessionControllerImpl,
    private val seekAroundAdBreak: Boolean,
) : () -> Unit {

    override fun invoke() {
        val seekQueue = mutableListOf<Pair<Long, Boolean>>()
        items
            .map { it.startTimeInMilliseconds to true }
            .let(seekQueue::addAll)
        // True if either the controller's check for this position or the constructor flag is true.
        val shouldSeekAround = controller.isSeekAroundAdBreak(positionMs) || seekAroundAdBreak
        seekQueue.add(positionMs to shouldSeekAround)
        controller.playerEngineItem.updateSeekQueueAndSeek(seekQueue)
    }
}
