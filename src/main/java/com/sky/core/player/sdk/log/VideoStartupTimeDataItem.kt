/*
 * Holds a named startup-time group and its duration, convertible to the add-on VideoStartUpTime.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.addon.common.session.VideoStartUpTime

data class VideoStartupTimeDataItem(
    val group: String,
    val duration: Long
) {
    fun toVideoStartUpTime() = VideoStartUpTime(group, duration)
}
