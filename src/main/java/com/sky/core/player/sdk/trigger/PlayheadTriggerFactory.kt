/*
 * Builds a playhead trigger that seeks past an ad break once all its ads are watched; otherwise it
 * returns null, so no skip is scheduled.
 */
package com.sky.core.player.sdk.trigger

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.AdState

internal object PlayheadTriggerFactory {

    fun getSkipAdPlayheadTrigger(
        playerEngine: PlayerEngineItem?,
        adBreak: AdBreakData
    ): PlayheadTrigger? {
        // all() is true for an empty ads list, so a break with no ads still gets a skip trigger.
        val isWatched = adBreak.ads.all { it.state == AdState.Watched }

        return if (isWatched) {
            val endTime = adBreak.endTime
            val skipToTime = endTime + SkipAdPlayheadTrigger.AD_SKIP_PADDING_DURATION_MS

            // With endTime 60000 the trigger fires at 58950 and seeks to 61050, one padding past
            // the end.
            SkipAdPlayheadTrigger(endTime - SkipAdPlayheadTrigger.AD_SKIP_PADDING_DURATION_MS) {
                playerEngine?.playerSeek(skipToTime, true)
            }
        } else {
            null
        }
    }
}
