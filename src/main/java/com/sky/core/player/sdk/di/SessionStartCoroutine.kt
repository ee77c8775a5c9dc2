/*
 * Suspending session start. It logs addon loading, waits for addon session initialisation and logs
 * the load as finished. It then logs initialisation errors and session-will-start errors, and
 * marks the session started on the controller.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.model.toCommon
import com.sky.core.player.sdk.events.LoadState
import com.sky.core.player.sdk.events.TimedEvent
import kotlinx.coroutines.CoroutineScope

internal class SessionStartCoroutine(
    private val controller: SessionController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.eventDispatcher.log(TimedEvent.AddonEvent(LoadState.Loading))
        // await suspends this coroutine until addon initialisation completes; the playbackType !!
        // throws if the session item has none.
        val initialisationErrors =
            controller.addonManager.initialiseSession(
                contentType = controller.sessionItem.playbackType!!.toCommon(),
                sessionOptions = controller.options.toAddonOptions(),
                clientData = controller.getClientData()
            ).await()
        controller.eventDispatcher.log(TimedEvent.AddonEvent(LoadState.Loaded))

        controller.logAddonErrors(initialisationErrors.initialisationError)
        // sessionWillStart runs only after initialisation errors are logged, and onSessionStarted
        // runs only after its errors are logged.
        val addonErrors = controller.addonManager.sessionWillStart(controller.getMediaItem())
        controller.logAddonErrors(addonErrors)
        controller.onSessionStarted()
    }
}
