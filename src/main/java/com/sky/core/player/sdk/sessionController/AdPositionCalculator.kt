package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.shared.StitchedUtils
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdPositionCalculator() {

    /**
     * Function converts playback position from playerEngine to one can calculate correct ad position
     *
     * @return position in milliseconds in main content timeline at the moment is passed
     */
    fun convertPositionInMilliseconds(playerEngineItem: PlayerEngineItem?, adBreakData: List<AdBreakData>): Long = playerEngineItem?.let {
        // Returns 0 both when there is no player engine item and when the stitched position cannot
        // be mapped to main content.
        StitchedUtils.convertStitchedToMainContentPositionMillis(adBreakData, it.currentPositionInMilliseconds)?.mainContentPlaybackTimeMS ?: 0L
    } ?: 0L

}
