/*
 * Bundles ad and player parameter maps into a bootstrap request map whose reporting mode is fixed
 * to client. Equality, hashing and text form use only the two input maps.
 */
package com.sky.core.player.sdk.addon.mediaTailor.bootstrap

class MediaTailorBootstrapParams(
    private val adsParams: Map<String, String>,
    private val playerParams: Map<String, String>
) {
    val params: Map<String, Any> = mapOf(
            "adsParams" to adsParams,
            "playerParams" to playerParams,
            "reportingMode" to "client"
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaTailorBootstrapParams) return false

        if (adsParams != other.adsParams) return false
        if (playerParams != other.playerParams) return false

        return true
    }

    /**
     * Mixes the two map hashes with factor 31, so objects that equals finds equal hash alike.
     */
    override fun hashCode(): Int {
        var result = adsParams.hashCode()
        result = 31 * result + playerParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaTailorBootstrapParams(adsParams=$adsParams, playerParams=$playerParams)"
    }

}
