package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.VideoSizeChangedEvent

/**
 * Passes width, height and pixel width to height ratio from the captured event.
 */
internal class VideoSizeNotifier(
    private val event: VideoSizeChangedEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onVideoSizeChanged(event.width, event.height, event.pixelWidthHeightRatio)
    }
}
