/*
 * Holds downstream and upstream link bandwidth plus a signal level.
 */
package com.sky.core.player.sdk.debug.metrics

data class SignalData(
    val downstreamBps: Long,
    val upstreamBps: Long,
    val signalStrength: Int,
) : MetricsData()
