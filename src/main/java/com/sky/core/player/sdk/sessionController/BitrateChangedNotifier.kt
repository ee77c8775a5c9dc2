/*
 * Passes a new playback bitrate to the session listener, returning null when no listener is set.
 */
package com.sky.core.player.sdk.sessionController

class BitrateChangedNotifier(
    private val controller: SessionControllerImpl,
    private val bitrate: Int
) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.sessionListener?.run {
            playbackBitrateChanged(bitrate)
        }
    }
}
