/*
 * Immutable session inputs passed to fetchAds: two nullable ad identifiers, a required CDN name,
 * player dimensions as an Int pair, and content type.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import com.sky.core.player.addon.common.playback.ContentType

data class SessionData(
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?,
    val cdnName: String,
    val playerDimensions: Pair<Int, Int>,
    val playbackType: ContentType
)
