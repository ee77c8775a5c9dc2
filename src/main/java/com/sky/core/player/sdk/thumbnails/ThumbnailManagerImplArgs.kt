/*
 * Groups a thumbnail configuration and a download flag into one value, compared by both fields.
 */
package com.sky.core.player.sdk.thumbnails

internal data class ThumbnailManagerImplArgs(
    val thumbnailConfiguration: ThumbnailConfiguration,
    val isDownload: Boolean
)
