/*
 * Groups the external display configuration with a flag for the display record check.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration

data class DisplayAddonsConfiguration(
    val externalDisplayConfiguration: ExternalDisplayConfiguration,
    val displayRecordCheck: Boolean
)
