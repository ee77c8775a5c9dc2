/*
 * Exposes the controller's end-of-stream bookmark setter as a Boolean callback and passes the flag
 * through unchanged.
 */
package com.sky.core.player.sdk.sessionController

private class EndOfStreamBookmarkRef(private val controller: SessionControllerImpl) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        controller.setEndOfStreamBookmark(p1)
    }
}
