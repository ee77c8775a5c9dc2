/*
 * Maps each content type to a manual ad insertion mode, without reading any player configuration.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider

/**
 * Strategy for manual advertising breaks.
 * @see AdInsertionMode
 */
internal class ManualStrategyProvider : AdvertisingStrategyProvider {
    override fun strategyForType(playbackType: ContentType): AdInsertionMode =
        when (playbackType) {
            // All types except Preview get server-side insertion, whether or not an SSAI provider
            // is configured.
            ContentType.Linear,
            ContentType.LiveStb,
            ContentType.Vod,
            ContentType.VodStb,
            ContentType.Clip,
            ContentType.FullEventReplay,
            ContentType.SingleLiveEvent,
            ContentType.Download,
            -> AdInsertionMode.ManualSSAI

            // Preview is the only type that gets client-side insertion.
            ContentType.Preview -> AdInsertionMode.ManualCSAI
        }
}
