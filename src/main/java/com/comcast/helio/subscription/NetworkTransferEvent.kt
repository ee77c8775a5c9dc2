package com.comcast.helio.subscription

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec

/**
 * An [Event] that is fired when a network transfer starts and again when it ends.
 *
 * @property source The data source doing the transfer.
 * @property dataSpec What is being transferred.
 * @property startTimeStamp When the transfer started, in ms since the epoch.
 * @property bytesTransferred Bytes transferred so far.
 * @property endTimeStamp When the transfer ended, in ms since the epoch; 0 while it runs.
 */
data class NetworkTransferEvent(
    val source: DataSource,
    val dataSpec: DataSpec,
    val startTimeStamp: Long
) : Event() {
    var bytesTransferred: Long = 0
    var endTimeStamp: Long = 0
}
