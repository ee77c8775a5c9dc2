/*
 * Holds fixed settings in one object; the debug flag is always false.
 */
package com.sky.core.player.sdk.config

internal object AppSettings {

    val isDebugEnabled = false

    private val platformName = "iOS"

    private val addonManagerName = "AddonManager"
}
