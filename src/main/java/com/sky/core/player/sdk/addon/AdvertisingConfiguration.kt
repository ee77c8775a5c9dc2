/*
 * Holds the advertising settings that the advert addon creators read: the VAC URL and timeout, the
 * preferred media type, and the strategy and SSAI providers.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration

/**
 * Only preferredMediaType and strategyProvider are required. Timeouts default from
 * DefaultAdvertisingConfigurationTimeOuts and the other fields default to null.
 */
data class AdvertisingConfiguration(
    val vacUrl: String? = null,
    val preferredMediaType: String,
    val strategyProvider: AdvertisingStrategyProvider,
    val vacTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.VAC_DEFAULT_TIMEOUT,
    val freewheelBootstrapTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.FW_BOOTSTRAP_DEFAULT_TIMEOUT,
    val freewheelImpressionTimeout: Long = DefaultAdvertisingConfigurationTimeOuts.FW_IMPRESSION_DEFAULT_TIMEOUT,
    val freewheelConfiguration: FreewheelConfiguration? = null,
    val ssaiConfigurationProvider: SSAIConfigurationProvider? = null,
    val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null,
)
