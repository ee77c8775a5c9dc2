/*
 * Describes an ad verification resource and checks whether it is usable.
 */
package com.sky.core.player.addon.common.adbreak

import com.sky.core.player.addon.common.util.isValidUrl

open class AdVerification(
    var vendor: String? = null,
    var javaScriptResourceUrl: String? = null,
    var verificationParams: String? = null,
) {
    /**
     * Requires a non-empty vendor and a script URL that isValidUrl accepts.
     */
    fun isValid(): Boolean {
        return !this.vendor.isNullOrEmpty() && isValidUrl(this.javaScriptResourceUrl)
    }
}
