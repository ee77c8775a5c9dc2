/*
 * Describes a non-linear ad and its variants; only status is mutable.
 */
package com.sky.core.player.addon.common.adbreak

data class NonLinearAdData(
    val name: String?,
    val identifier: String?,
    val variants: List<NonLinearAdVariant>,
    var status: AdStatus,
)
