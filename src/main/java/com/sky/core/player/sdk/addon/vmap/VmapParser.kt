/*
 * Turns VMAP text into a pair: the linear ad breaks first, the non-linear ads second.
 */
package com.sky.core.player.sdk.addon.vmap

import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData

internal interface VmapParser {
    fun parseVmap(vmapData: String, sourceUrl: String): Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>>
}
