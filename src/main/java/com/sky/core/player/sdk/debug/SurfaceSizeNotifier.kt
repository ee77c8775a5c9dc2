/*
 * Holds a surface size event and passes its width, then its height, to each listener it is invoked
 * with.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.SurfaceSizeChangedEvent

internal class SurfaceSizeNotifier(
    private val event: SurfaceSizeChangedEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onSurfaceSizeChanged(event.width, event.height)
    }

}
