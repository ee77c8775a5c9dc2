/*
 * Wraps the controller's mid-stream bookmark setting as a no-argument function to run later.
 */
package com.sky.core.player.sdk.sessionController

internal class MidStreamBookmarkSetter(
    private val controller: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        controller.setMidStreamBookmark()
    }
}
