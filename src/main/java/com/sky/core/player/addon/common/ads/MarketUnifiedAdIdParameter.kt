/*
 * Wraps a single optional value that is null by default.
 */
package com.sky.core.player.addon.common.ads

data class MarketUnifiedAdIdParameter(
    val value: String? = null
)
