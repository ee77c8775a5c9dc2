package com.sky.core.player.sdk.sessionController

/**
 * Notifies the [SessionEventListener] about a change in the dropped frames count.
 */
internal class DroppedFramesNotifier(private val outer: SessionControllerImpl, private val count: Int) : () -> Unit? {

    override fun invoke(): Unit? {
        // Returns null without notifying anyone when no session listener is set.
        return getSessionListener()?.droppedFramesChanged(count)
    }

    private fun getSessionListener(): SessionEventListener? = outer.sessionListener
}
