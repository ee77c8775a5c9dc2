/*
 * Orders VmapAdBreak values by ascending startTime; breaks with equal start times compare as
 * equal.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

internal class AdBreakStartTimeComparator : Comparator<VmapAdBreak> {
    override fun compare(adBreak1: VmapAdBreak, adBreak2: VmapAdBreak): Int {
        return compareValues(adBreak1.startTime, adBreak2.startTime)
    }
}
