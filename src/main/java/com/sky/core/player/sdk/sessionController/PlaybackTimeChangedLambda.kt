/*
 * Sends a captured current time to the session listener and returns null when no listener is set.
 */
package com.sky.core.player.sdk.sessionController

private class PlaybackTimeChangedLambda(private val controller: SessionControllerImpl, private val currentTime: Long) : () -> Unit? {
    override fun invoke(): Unit? {
        return controller.sessionListener?.playbackCurrentTimeChanged(currentTime)
    }
}
