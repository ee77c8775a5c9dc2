/*
 * When invoked, seeks the controller's player to a position derived from an SSAI-modified ad
 * break's original start time.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakTimerAction(private val controller: PlayerEngineItem, private val offset: Long, private val adBreak: AdBreakData) : () -> Unit {
    override fun invoke() {
        // The ad break must be SSAIModified, or this cast throws ClassCastException.
        val isAdModified = adBreak as AdBreakData.SSAIModified
        val isPlayerEngineItem = controller
        // For example, offset 5000 and originalStartTime 20000 give a seek to 26000.
        isPlayerEngineItem.getPlayer().seekTo(offset + isAdModified.originalStartTime + 1000, true)
    }
}
