/*
 * Tells the session listener that a seek to the given position started, returning null when no
 * listener is set.
 */
package com.sky.core.player.sdk.sessionController

class SeekStartedNotifier(
    private val controller: SessionControllerImpl,
    private val position: Long
) : () -> Unit? {

    override fun invoke(): Unit? {
        return controller.sessionListener?.run {
            playbackSeekStarted(position)
        }
    }
}
