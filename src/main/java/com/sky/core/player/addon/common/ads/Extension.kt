/*
 * Models ad extensions as a sealed set of variants, each passing its own fixed type string to the
 * base.
 */
package com.sky.core.player.addon.common.ads

sealed class Extension(private val type: String) {

    companion object
    data class FreewheelExtension(
        val creativeParameterList: MutableList<CreativeParameter> = mutableListOf(),
        var marketUnifiedAdIdParameter: MarketUnifiedAdIdParameter? = null
    ) : Extension("FreeWheel")


    class UnknownExtension : Extension("")

    /**
     * Keeps verification entries in a mutable list that starts empty.
     */
    data class AdVerificationExtension(
        val verificationList: MutableList<AdInfo> = mutableListOf()
    ) : Extension("AdVerifications")
}
