/*
 * Groups downstream and upstream rates with a signal strength reading as one Data value.
 */
package com.sky.core.player.sdk.debug.stats

internal data class SignalData(
    val downstreamBps: Long,
    val upstreamBps: Long,
    val signalStrength: Int,
) : Data()
