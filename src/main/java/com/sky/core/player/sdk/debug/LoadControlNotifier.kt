/*
 * Reports buffer state from a held load-control event, passing the buffered duration, then the
 * minimum and maximum buffer values, in that order.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.LoadControlEvent

internal class LoadControlNotifier(
    private val event: LoadControlEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onBufferChanged(
            event.bufferedDurationMs,
            event.minBufferMs,
            event.maxBufferMs
        )
    }
}
