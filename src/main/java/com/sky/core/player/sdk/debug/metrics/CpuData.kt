/*
 * Holds one CPU usage sample as a percentage computed by CpuSource.
 */
package com.sky.core.player.sdk.debug.metrics

data class CpuData(val usage: Float) : MetricsData()
