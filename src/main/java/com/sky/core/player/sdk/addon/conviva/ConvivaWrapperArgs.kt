package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.sdk.addon.AppConfiguration

/**
 * Holds arguments for the Conviva wrapper.
 *
 * @param [customerKey] unique identifier provided by Conviva
 * @param [gatewayUrl] optional gateway url
 * @param [proposition] proposition the player runs for
 * @param [advertisingStrategy] advertising strategy in use
 * @param [ssaiConfiguration] optional ad source configuration
 */
data class ConvivaWrapperArgs(
    val customerKey: String,
    val gatewayUrl: String?,
    val enableAdInsights: Boolean,
    val proposition: AppConfiguration.Proposition,
    val advertisingStrategy: AdInsertionMode,
    val ssaiConfiguration: AdSource?,
)
