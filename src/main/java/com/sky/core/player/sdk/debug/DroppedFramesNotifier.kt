/*
 * Holds a dropped-frames event so its count can be reported to any listener it is invoked with,
 * now or later.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.DroppedFramesEvent

internal class DroppedFramesNotifier(
    private val event: DroppedFramesEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onVideoFramesDroppedChanged(event.droppedFrames)
    }
}
