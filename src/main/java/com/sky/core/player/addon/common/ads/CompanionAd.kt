/*
 * Describes a companion ad by its required id, optional slot and resource.
 */
package com.sky.core.player.addon.common.ads

data class CompanionAd(
    val id: String,
    var adSlotId: String? = null,
    var iFrameResource: String? = null,
    var staticResource: String? = null,
) {
    /**
     * Prefers the iframe resource, falls back to the static one, and returns null when both are
     * absent.
     */
    fun getResource() = iFrameResource ?: staticResource
}
