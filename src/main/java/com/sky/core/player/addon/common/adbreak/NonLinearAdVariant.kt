/*
 * One variant of a non-linear ad, giving its uri, type and dimensions.
 */
package com.sky.core.player.addon.common.adbreak

data class NonLinearAdVariant(
    val uri: String,
    val type: String,
    val width: Int,
    val height: Int,
)
