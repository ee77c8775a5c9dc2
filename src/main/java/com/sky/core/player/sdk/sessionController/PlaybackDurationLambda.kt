/*
 * Passes a captured seekable range to the session listener and returns that listener, or null when
 * none is set.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.time.SeekableTimeRange

private class PlaybackDurationLambda(private val controller: SessionControllerImpl, private val range: SeekableTimeRange) : () -> SessionEventListener? {
    override fun invoke(): SessionEventListener? {
        return controller.sessionListener?.apply { playbackDurationChanged(range) }
    }
}
