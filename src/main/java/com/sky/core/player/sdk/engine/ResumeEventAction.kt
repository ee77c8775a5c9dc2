/*
 * Sends the stored seekable time range to a listener's onPlaybackDurationChanged as its new
 * playback duration.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.time.SeekableTimeRange

internal class ResumeEventAction(private val config: SeekableTimeRange) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onPlaybackDurationChanged(config)
    }
}
