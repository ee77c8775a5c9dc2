package com.sky.core.player.sdk.data

/**
 * Configuration for timeline data
 *
 * @param maxPlayerInstances maxPlayerInstances, default = 2
 * @param preBufferMillis prebuffer millis, default = 8000
 * @param preserveMainEngine preserveMainEngine, default = true
 */
data class TimelineConfiguration(
    val maxPlayerInstances: Int = 2,
    val preBufferMillis: Long = 8000,
    val preserveMainEngine: Boolean = true
)
