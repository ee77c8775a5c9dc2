/*
 * Drains the bookmark channel into BookmarkQueueCollector, turning queued requests into spaced-out
 * OVPServiceImpl calls.
 */
package com.sky.core.player.sdk.ovpService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class BookmarkQueueConsumer(
    private val channel: Channel<OVPServiceImpl.SetBookmarkArgs>,
    private val impl: OVPServiceImpl
) {
    suspend fun runBookmarkLoop(scope: CoroutineScope) {
        // Suspends until the channel is closed or the calling coroutine is cancelled, and each
        // element is received once.
        channel.receiveAsFlow()
            .collect(BookmarkQueueCollector<OVPServiceImpl.SetBookmarkArgs>(impl))
    }
}
