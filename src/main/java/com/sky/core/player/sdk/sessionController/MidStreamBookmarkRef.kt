/*
 * Exposes the controller's mid-stream bookmark setter as a no-argument callback.
 */
package com.sky.core.player.sdk.sessionController

private class MidStreamBookmarkRef(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.setMidStreamBookmark()
    }
}
