package com.sky.core.player.sdk.ads

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.collections.sumBy

/**
 * Keeps ad breaks with a positive total duration whose ads' durations add up to it
 */
fun List<AdBreakData>.filterNonEmpty(): List<AdBreakData> = this
    .filter { breakItem ->
        breakItem.totalDuration > 0 &&
            breakItem.ads.isNotEmpty() &&
            breakItem.ads.sumBy { it.duration } == breakItem.totalDuration
    }
