/*
 * Holds the fallback timeouts that AdvertisingConfiguration uses: 2000 for VAC and Freewheel
 * bootstrap, and 10000 for Freewheel impressions.
 */
package com.sky.core.player.sdk.addon

internal class DefaultAdvertisingConfigurationTimeOuts {
    companion object {
        val VAC_DEFAULT_TIMEOUT: Long = 2000L
        val FW_BOOTSTRAP_DEFAULT_TIMEOUT: Long = 2000L
        val FW_IMPRESSION_DEFAULT_TIMEOUT: Long = 10000L
    }
}
