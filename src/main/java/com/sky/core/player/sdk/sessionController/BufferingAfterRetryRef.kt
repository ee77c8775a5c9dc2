/*
 * Exposes the controller's bufferingAfterRetry as a no-argument callback with no state of its own.
 */
package com.sky.core.player.sdk.sessionController

private class BufferingAfterRetryRef(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.bufferingAfterRetry()
    }
}
