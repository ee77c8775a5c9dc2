/*
 * Holds received and sent figures together with a time value.
 */
package com.sky.core.player.sdk.debug.metrics

data class NetworkBandwidth(val rxBps: Long, val txBps: Long, val time: Long) {
    /**
     * Example: 600 plus 400 over time 2 gives 500; a time of zero or below gives -1.
     */
    val totalBps: Long
        get() = if (time > 0) (rxBps + txBps) / time else -1L
}
