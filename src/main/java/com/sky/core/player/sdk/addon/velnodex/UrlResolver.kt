package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse

/**
 * Three overloads build the playback URL from different inputs: an asset id, client data, the
 * request and the ads configuration.
 */
interface UrlResolver {
    fun resolveAssetUrl(
        assetId: String,
        clientData: ClientData,
        playoutResponseData: PlaybackRequest,
        configuration: VideoAdsConfigurationResponse?
    ): String?

    fun resolveClientUrl(playoutResponseData: PlaybackRequest, clientData: ClientData): String?

    fun resolveUrl(
        playoutResponseData: PlaybackRequest,
        configuration: VideoAdsConfigurationResponse?
    ): String?
}
