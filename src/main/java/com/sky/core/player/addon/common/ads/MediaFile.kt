/*
 * Describes one media file, keeping every attribute, sizes and bitrate included, as a nullable
 * string.
 */
package com.sky.core.player.addon.common.ads

data class MediaFile(
    var content: String? = null,
    var height: String? = null,
    var width: String? = null,
    var bitrate: String? = null,
    var delivery: String? = null,
    var mediaType: String? = null,
    var url: String? = null
)
