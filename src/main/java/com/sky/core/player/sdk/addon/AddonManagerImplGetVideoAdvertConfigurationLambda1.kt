/*
 * Packages everything one ads configuration request needs so the request can run later inside a
 * coroutine. fetchAndDeliver suspends on the controller's fetchAds call with the stored client
 * data, session data, asset metadata and prefetch flag, then hands the outcome to one of the two
 * stored callbacks.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsController

private class AddonManagerImplGetVideoAdvertConfigurationLambda1(
    private val videoAdsController: VideoAdsController,
    private val onSuccess: (VideoAdsConfigurationResponse)-> Unit,
    private val clientData: ClientData,
    private val sessionData: SessionData,
    private val assetMetadata: MediaItem,
    private val isPrefetch: Boolean,
    private val onError: (NetworkApiException) -> Unit,
    private val addonManager: AddonManagerImpl
) {

    // Fetches the configuration and hands it to onSuccess; network failures go to onError.
    suspend fun fetchAndDeliver() {
        try {
            val response = videoAdsController.fetchAds(clientData, sessionData, assetMetadata, isPrefetch)
            // onSuccess runs inside the try block, so a NetworkApiException thrown from it also
            // reaches onError; exceptions of any other type propagate to the caller.
            onSuccess(response)
        } catch (e: NetworkApiException) {
            onError(e)
        }
    }
}
