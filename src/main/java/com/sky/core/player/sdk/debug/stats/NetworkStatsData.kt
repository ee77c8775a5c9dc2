/*
 * Holds bytes received and sent over one interval; totalInBytes adds them.
 */
package com.sky.core.player.sdk.debug.stats

internal data class NetworkStatsData(
    val receivedInBytes: Long,
    val sentInBytes: Long,
) : Data() {

    val totalInBytes: Long
        get() = receivedInBytes + sentInBytes

}
