/*
 * Maps a content type to an automatic ad insertion mode, using the player configuration only to
 * check whether an SSAI provider is set.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider

/**
 * Strategy for automatic advertising breaks.
 * @param playerConfiguration the [PlayerConfiguration]
 * @see AdInsertionMode
 */
class AutomaticStrategyProvider(private val playerConfiguration: PlayerConfiguration) : AdvertisingStrategyProvider {
    override fun strategyForType(playbackType: ContentType): AdInsertionMode =
        when (playbackType) {
            // For live types the mode is SSAI when the configuration has an SSAI provider and CSAI
            // otherwise; for example, Linear with no provider gives AutomaticCSAI.
            ContentType.Linear,
            ContentType.LiveStb,
            ContentType.SingleLiveEvent,
            -> {
                if (playerConfiguration.ssaiConfigurationProvider != null) {
                    AdInsertionMode.AutomaticSSAI
                } else {
                    AdInsertionMode.AutomaticCSAI
                }
            }

            // On-demand and download types always get CSAI. The when has no else, so any new
            // content type must be added to one of the groups.
            ContentType.Vod,
            ContentType.VodStb,
            ContentType.Preview,
            ContentType.Clip,
            ContentType.FullEventReplay,
            ContentType.Download,
            -> AdInsertionMode.AutomaticCSAI
        }
}
