/*
 * Holds a duration event and reports its millisecond duration to each listener it is invoked with.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.DurationChangedEvent

internal class DurationChangedNotifier(
    private val event: DurationChangedEvent,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onVideoDurationChanged(event.durationMs)
    }
}
