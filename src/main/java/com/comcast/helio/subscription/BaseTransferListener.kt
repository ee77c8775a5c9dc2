/*
 * Tracks each data source's transfer and reports it to the subscription manager twice: once when
 * it starts, and again when it ends with the byte total and end time filled in. The sources map
 * holds each in-flight event between the start, bytes and end callbacks.
 */
package com.comcast.helio.subscription

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

internal open class BaseTransferListener(eventSubscriptionManager: MultiEventSubscriptionManager) : TransferListener {
    @JvmField
    val eventSubscriptionManager: EventSubscriptionManager = eventSubscriptionManager

    /**
     * Keyed by source, so a second start on the same source replaces the earlier event and drops
     * its byte count.
     */
    @JvmField
    val sources = ConcurrentHashMap<DataSource, NetworkTransferEvent>()

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        val networkTransferEvent = NetworkTransferEvent(source, dataSpec, Date().time)
        sources[source] = networkTransferEvent
        eventSubscriptionManager.handleEvent(networkTransferEvent)
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        // Bytes for a source with no recorded start are ignored; chunks of 1000 and 500 add up to
        // 1500.
        sources[source]?.let { it.bytesTransferred += bytesTransferred }
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // Must run before the removal below, or the end event would not be found and never sent.
        handleTransferEnd(source)
        sources.remove(source)
    }

    fun handleTransferEnd(source: DataSource) {
        sources[source]?.let {
            it.endTimeStamp = Date().time
            eventSubscriptionManager.handleEvent(it)
        }
    }
}
