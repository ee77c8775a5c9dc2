/*
 * Holds one non-linear creative's url, type, size and click link, and converts it into an
 * AdBreakNotifier.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import ads.AdBreakNotifier

data class VmapNonLinearAdCreative(
    val url: String,
    val type: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val clickUrl: String? = null
) {
    /**
     * clickUrl is dropped here; a null type becomes empty and a null width or height becomes 0.
     */
    fun toNonLinearAdVariant(): AdBreakNotifier {
        return AdBreakNotifier(
            url = url,
            type = type.orEmpty(),
            width = width ?: 0,
            height = height ?: 0
        )
    }
}
