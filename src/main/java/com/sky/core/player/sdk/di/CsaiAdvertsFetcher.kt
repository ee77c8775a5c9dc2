/*
 * Fetches client-side advert breaks through the addon manager inside a suspend call. Network
 * failures are reported to the controller and turned into an empty holder, while every other
 * failure propagates to the caller.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.common.ovp.toBaseContent
import com.sky.core.player.sdk.events.EventLogger

internal object CsaiAdvertsFetcher {
    /**
     * Fetches the CSAI adverts for [request]. A [NetworkApiException] is reported to [controller]
     * and results in an empty [AdBreakDataHolder]; any other failure is rethrown.
     */
    suspend fun fetchCsaiAdverts(
        controller: SessionController,
        manager: AddonManager,
        request: PlaybackRequest,
        eventLogger: EventLogger
    ): AdBreakDataHolder {
        // Both paths that reach the return assign this first: the success path, or the
        // network-failure branch.
        lateinit var adBreakDataHolder: AdBreakDataHolder

        // runCatching catches any Throwable, and the check below lets only NetworkApiException
        // through, rethrowing everything else.
        runCatching {
            adBreakDataHolder = manager.getCSAIAdverts(request)
        }.onFailure {
            if (it !is NetworkApiException) {
                throw it
            }

            // The controller receives both the error and the request's playback type converted to
            // base content.
            controller.onFetchCsaiAdsFailure(
                it,
                request.playbackType.toBaseContent()
            )
            adBreakDataHolder = AdBreakDataHolder.empty()
        }

        return adBreakDataHolder
    }
}
