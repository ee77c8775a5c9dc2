package com.sky.core.player.addon.common.session

/**
 * One total of the video start-up time, gathered for the group named by label; value in milliseconds.
 */
data class VideoStartUpTime(val label: String, val value: Long)
