package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.MeasurementVendor

/**
 * Session wide configuration data for addon manager.
 */
data class AddonManagerArgs(
    val addonManagerDelegate: AddonManagerDelegate?,
    val displayAddonsConfiguration: DisplayAddonsConfiguration?,
    val obfuscatedProfileIds: Map<MeasurementVendor, String?>,
    val obfuscatedPersonaIds: Map<AdProvider, String?>,
)
