package com.sky.core.player.sdk.common.ovp

/**
 * With no endpoints the stream URL is empty; equal priorities keep the first endpoint.
 */
data class InitiateDownloadResponse(
    var asset: OVP.Asset,
    var contentId: String,
    var protection: OVP.Protection,
    var rating: String?,
    var transactionId: String
) {
    // The lowest priority value wins; endpoints without a priority come last.
    internal val streamUrlWithHighestCdnPriority: String
        get() = asset.endpoints.minByOrNull { it.priority ?: Int.MAX_VALUE }?.url ?: ""
}
