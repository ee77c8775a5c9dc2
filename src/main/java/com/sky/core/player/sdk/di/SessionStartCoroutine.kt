package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.model.toCommonSource
import com.sky.core.player.sdk.events.LoadState
import com.sky.core.player.sdk.events.TimedEvent
import kotlinx.coroutines.CoroutineScope

internal class SessionStartCoroutine(
    private val controller: SessionController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The Loading and Loaded events bracket only addon initialisation, not sessionWillStart.
        controller.timedEventListener.onTimedEvent(TimedEvent.AddonEvent(LoadState.Loading))
        val initialisationErrors =
            controller.addonManager.initialiseSession(
                source = controller.sessionItem.item.toCommonSource(),
                items = controller.sessionParams.timelineItems,
                sessionIdentifier = controller.sessionIdentifier
            ).await()
        controller.timedEventListener.onTimedEvent(TimedEvent.AddonEvent(LoadState.Loaded))

        // Initialisation errors are applied before sessionWillStart runs, and its errors are
        // applied before onSessionStarted.
        controller.applyAddonErrors(initialisationErrors.initialisationErrors)
        val addonErrors = controller.addonManager.sessionWillStart(controller.sessionRequest)
        controller.applyAddonErrors(addonErrors)
        controller.onSessionStarted()
    }
}
