/*
 * Forwards a bitrate change to a listener, using the track type mapped by the caller rather than
 * the event's own value.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.subscription.BitrateChangedEvent

internal class BitrateChangedNotifier(
    private val event: BitrateChangedEvent,
    private val trackType: Int,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onTrackBitrateChanged(event.bitrate, trackType)
    }
}
