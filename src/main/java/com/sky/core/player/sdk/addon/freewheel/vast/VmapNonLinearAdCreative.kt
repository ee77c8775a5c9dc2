/*
 * Holds one non-linear creative parsed from VMAP and converts it to a NonLinearAdVariant, turning
 * a missing type into an empty string and missing sizes into 0; clickUrl appears only in toString.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.adbreak.NonLinearAdVariant

data class VmapNonLinearAdCreative(
    private val url: String,
    private val type: String?,
    private val width: Int?,
    private val height: Int?,
    private val clickUrl: String?
) {
    fun toCreative(): NonLinearAdVariant =
        NonLinearAdVariant(url, type ?: "", width ?: 0, height ?: 0)

    override fun toString(): String {
        return "VmapNonLinearAdCreative(url=$url, type=$type, width=$width, height=$height, clickUrl=$clickUrl)"
    }
}
