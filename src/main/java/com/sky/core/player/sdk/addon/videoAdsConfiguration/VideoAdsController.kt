/*
 * Addon contract for fetching a video ads configuration from client and session data, an optional
 * media item and a CSAI flag.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse

interface VideoAdsController : Addon {

    /**
     * Suspend function, so it must be called from a coroutine; mediaItem may be null.
     */
    suspend fun fetchAds(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
        isCsai: Boolean
    ): VideoAdsConfigurationResponse
}
