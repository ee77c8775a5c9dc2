/*
 * Locates an ad by index among its break's ads, with the break type.
 */
package com.sky.core.player.addon.common.adbreak

data class AdPosition(
    val index: Int,
    val totalNumber: Int,
    val type: AdBreakType,
)
