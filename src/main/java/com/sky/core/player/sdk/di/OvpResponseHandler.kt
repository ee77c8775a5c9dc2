/*
 * Bridges a callback-style advert configuration response into a coroutine, so a caller awaiting
 * deferred resumes with the response once it arrives.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.events.RequestState
import com.sky.core.player.sdk.events.TimedEvent
import kotlinx.coroutines.CompletableDeferred

/** Records a responded [TimedEvent.VacEvent] and completes [deferred] with the response. */
internal class OvpResponseHandler(
    private val controller: SessionController,
    private val config: PlayoutResponse,
    private val deferred: CompletableDeferred<com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse?>,
) : (com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse) -> Unit {
    override fun invoke(response: com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse) =
        onPlayoutResponse(response)

    private fun onPlayoutResponse(
        response: com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse,
    ) {
        // The timed event is recorded before completion, so it exists before any awaiting caller
        // can proceed.
        controller.propertyDelegates.record(TimedEvent.VacEvent(RequestState.Responded))
        // If deferred was already completed, for example by a failure handler, complete returns
        // false and the first value stays.
        deferred.complete(response)
    }
}
