/*
 * Passes one stored DRM playback error, unchanged, to the onPlaybackDrmError of each listener it
 * is invoked with.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.exception.PlaybackDrmError

internal class ExceptionEventAction(private val exception: PlaybackDrmError) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onPlaybackDrmError(exception)
    }
}
