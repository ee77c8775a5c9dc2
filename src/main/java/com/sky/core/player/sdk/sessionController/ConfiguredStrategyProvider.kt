package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import shared.AdvertisingConfig
import shared.PlaybackType

/**
 * Strategy provider that returns the same strategy for every playback type
 */
class ConfiguredStrategyProvider(
    private val strategy: AdvertisingConfig
) : AdvertisingStrategyProvider {
    override fun strategyForType(playbackType: PlaybackType): AdvertisingConfig {
        // playbackType is ignored, so every type gets the same config passed at construction.
        return strategy
    }
}
