/*
 * Describes an image track of a download stream by its bitrate and pixel size; it is parcelable as
 * a Track.
 */
package com.sky.core.player.sdk.common.downloads

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageTrack(
    override val id: String,
    val name: String,
    override val periodIndex: Int? = null,
    val bitrate: Int,
    val width: Int,
    val height: Int,
) : Track(id, name, periodIndex)
