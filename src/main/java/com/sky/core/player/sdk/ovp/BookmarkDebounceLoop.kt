package com.sky.core.player.sdk.ovp

import kotlinx.coroutines.channels.consumeEach

// Debounces the queued bookmark commands and dispatches each one that gets through.
internal suspend fun bookmarkDebounceLoop(service: OVPServiceImpl) {
    // If there is no command channel, this returns without dispatching anything; debounceFor gets
    // 10000L.
    service.getCommandChannel()
        ?.debounceFor(service, 10000L)
        ?.consumeEach { service.dispatchBookmarkFor(it) }
}
