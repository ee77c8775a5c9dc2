package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse

/**
 * Three overloads build the playback URL from different inputs: a primary URL, client data, the
 * request and the ads configuration.
 */
interface UrlResolver {
    fun resolve(
        primaryUrl: String,
        clientData: ClientData,
        request: PlaybackRequest,
        adsConfiguration: VideoAdsConfigurationResponse
    ): String

    fun resolve(request: PlaybackRequest, clientData: ClientData): String

    fun resolve(
        request: PlaybackRequest,
        adsConfiguration: VideoAdsConfigurationResponse
    ): String
}
