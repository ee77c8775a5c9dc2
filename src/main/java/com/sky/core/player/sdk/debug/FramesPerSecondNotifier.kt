/*
 * Holds a frames-per-second event and reports its fps value to each listener it is invoked with,
 * including later ones.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent

internal class FramesPerSecondNotifier(
    private val event: VideoFramesPerSecondChangedEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onVideoFramesPerSecondChanged(
            event.fps
        )
    }

}
