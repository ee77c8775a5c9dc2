/*
 * Tells the session listener that a session retry succeeded, and does nothing when no listener is
 * set.
 */
package com.sky.core.player.sdk.sessionController

// Lambda for session retry notification
internal class RetrySucceededNotifier(
    private val owner: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        owner.sessionListener?.onSessionRetrySucceeded()
    }
}
