package com.sky.core.player.addon.common

import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse

/**
 * An addon that fetches client-side adverts, from the playout response or from a video ads
 * configuration.
 */
interface CsaiAdvertsAddon : Addon {

    suspend fun getCSAIAdverts(playbackRequest: PlaybackRequest): AdBreakDataHolder

    suspend fun getCSAIAdvertsWithVAC(vacResponse: VideoAdsConfigurationResponse): AdBreakDataHolder
}
