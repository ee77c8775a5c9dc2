/*
 * Addon settings. The action defaults to the detected variant, which issues a Stop.
 */
package com.sky.core.player.sdk.addon.externalDisplay

data class ExternalDisplayConfiguration(val enabled: Boolean, val action:ExternalDisplayAction = ExternalDisplayAction.ExternalDisplayDetectedAction())
