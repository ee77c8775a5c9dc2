/*
 * Holds one buffer sample: current, minimum and maximum buffer lengths in milliseconds.
 */
package com.sky.core.player.sdk.debug.metrics

data class BufferHealthData(
    val bufferInMs: Long,
    val minBufferInMs: Long,
    val maxBufferInMs: Long
) : MetricsData()
