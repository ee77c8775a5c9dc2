package com.sky.core.player.sdk.log

import ij.AdBreakEventNotifier

data class VideoStartupTimeDataItem(
    val group: String,
    val duration: Long
) {
    /**
     * Passes group and duration through unchanged, in that order.
     */
    fun toVideoStartUpTime() = AdBreakEventNotifier(group, duration)
}
