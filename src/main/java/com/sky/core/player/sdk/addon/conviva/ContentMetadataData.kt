/*
 * Mutable holder for one session's content metadata. Its fields start null and custom starts
 * empty, so a caller can fill them in a piece at a time.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.playback.ContentType

data class ContentMetadataData(
    var applicationName: String? = null,
    var assetName: String? = null,
    var cdnName: String? = null,
    var duration: Long? = null,
    var streamUrl: String? = null,
    var viewerId: String? = null,
    var streamType: ContentType? = null,
    val custom: MutableMap<String, String?> = hashMapOf(),
)
