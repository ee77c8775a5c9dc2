package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

/**
 * With no endpoints the stream URL is empty; equal priorities keep the first endpoint.
 */
data class InitiateDownloadResponse(
    var asset: PlaybackModels.Asset,
    var contentId: String,
    var protection: PlaybackModels.Protection,
    var rating: String?,
    var transactionId: String
) {
    // The lowest priority value wins; endpoints without a priority come last.
    internal val streamUrlWithHighestCdnPriority: String
        get() = asset.endpoints.minByOrNull { it.priority ?: Int.MAX_VALUE }?.url ?: ""
}
