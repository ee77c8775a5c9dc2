/*
 * Sends each queued bookmark request to OVPServiceImpl in turn.
 */
package com.sky.core.player.sdk.ovpService

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkQueueCollector<T>(
    private val impl: OVPServiceImpl
) : FlowCollector<OVPServiceImpl.SetBookmarkArgs> {
    override suspend fun emit(value: OVPServiceImpl.SetBookmarkArgs) {
        impl.internalSetBookmark(value)
        // Collection is sequential, so the next request waits 500 ms after this one returns.
        delay(500)
    }
}
