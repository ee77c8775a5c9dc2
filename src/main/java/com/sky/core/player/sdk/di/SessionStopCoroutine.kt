/*
 * Ends a session. When adverts are enabled, it sets the controller's suspended flag while holding
 * the controller's mutex. It then reports completion with the given reason.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.CompletionReason
import com.sky.core.player.sdk.util.safeUnlock
import kotlinx.coroutines.CoroutineScope

internal class SessionStopCoroutine(
    private val controller: SessionController,
    private val adBreak: CompletionReason
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (controller.advertsEnabled) {
            controller.mutex.lock()
            controller.suspended = true
            safeUnlock(controller.mutex)
        }

        controller.notifyCompletion(adBreak)
    }
}
