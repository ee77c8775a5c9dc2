package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.StreamUrl
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions

/**
 * A interface that can be implemented so specific platforms can resolve metadata that can
 * be sent to Conviva.
 *
 */
interface MetadataResolver {

    /**
     * Called to resolve the asset name
     */
    fun resolveAssetName(
        mediaItem: MediaItem?,
        contentType: ContentType,
        adInsertionAssetName: String? = null,
        whenInSpritesAssetName: String? = null,
    ): String?

    /**
     * Called to provide metadata for main content playback
     */
    fun resolveForMainContent(
        mediaItem: MediaItem?,
        playbackRequest: PlaybackRequest? = null,
        sessionOptions: CommonSessionOptions? = null,
        contentType: ContentType,
        adInsertionMode: AdInsertionMode,
        adSource: AdSource? = null,
    ): Map<String, String>

    /**
     * Called to provide metadata for ad playback
     */
    fun resolveAdMetadata(
        ad: AdData?,
        adBreak: AdBreakData,
        contentType: ContentType,
    ): Map<String, String>

    /**
     * Called to provide metadata when the player fails over to another stream variant
     */
    fun resolveFailoverMetadata(
        failoverStreamVariantData: StreamUrl,
        failedCdns: List<String>,
        triggerCdnFailover: Boolean,
    ): Map<String, String> = emptyMap()

    /**
     * Called to provide metadata for the current client data for the player.
     */
    fun resolveClientMetadata(clientData: ClientData): Map<String, String> = emptyMap()

    /**
     * Called to provide metadata for the current VAC for the player.
     */
    fun resolveVacMetadata(
        vacResponse: VideoAdsConfigurationResponse,
    ): Map<String, String> = emptyMap()

    /**
     * Called to provide default metadata that is to be provided by default with every session.
     */
    fun defaultMetadata(): Map<String, String> = emptyMap()
}
