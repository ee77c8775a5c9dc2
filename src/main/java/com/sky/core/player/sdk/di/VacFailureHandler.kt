/*
 * Handles a failed advert configuration request by logging it and releasing the coroutine waiting
 * on deferred with null.
 */
package com.sky.core.player.sdk.di

import android.util.Log
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.common.model.PlayoutResponse
import kotlinx.coroutines.CompletableDeferred

/** Logs a VAC failure and completes [deferred] with `null`. */
internal class VacFailureHandler(
    private val controller: SessionController,
    private val config: PlayoutResponse,
    private val deferred: CompletableDeferred<com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse?>,
) : (NetworkApiException) -> Unit {
    override fun invoke(err: NetworkApiException) = onVacFailure(err)

    private fun onVacFailure(err: NetworkApiException) {
        Log.w("SessionController", "Adverts disabled because VAC failed")
        // Passing the exception itself logs its message and stack trace under the same tag.
        Log.w("SessionController", err)
        // A null result means no adverts, and this has no effect if deferred already holds a
        // response.
        deferred.complete(null)
    }
}
