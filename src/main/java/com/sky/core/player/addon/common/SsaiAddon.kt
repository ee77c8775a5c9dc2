package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import kotlinx.coroutines.Deferred

/**
 * An addon that inserts adverts on the server side: it rewrites the playout response into an
 * SSAI bootstrap request and completes the session start with the response it plays.
 */
interface SsaiAddon {

    fun buildSSAIBootstrapUrl(
        assetId: String,
        clientData: ClientData,
        playoutResponseData: PlaybackRequest,
        vac: VideoAdsConfigurationResponse?
    ): PlaybackRequest?

    fun sessionDidStart(playoutResponseData: PlaybackRequest): Deferred<PlaybackRequest>
}
