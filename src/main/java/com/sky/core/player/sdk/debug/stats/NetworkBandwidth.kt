/*
 * Divides received and transmitted counts by an elapsed time to give combined, download and upload
 * rates.
 */
package com.sky.core.player.sdk.debug.stats

internal data class NetworkBandwidth(
    private val rxBps: Long,
    private val txBps: Long,
    private val time: Long,
) {
    val bandwidthBbps: Long
        get() = if (time > 0) (rxBps + txBps) / time else 0

    val downloadBandwidthRxBps: Long
        get() = if (time > 0) rxBps / time else 0

    val uploadBandwidthTxBps: Long
        get() = if (time > 0) txBps / time else 0
}
