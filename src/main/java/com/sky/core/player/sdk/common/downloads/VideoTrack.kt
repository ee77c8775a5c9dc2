/*
 * Describes a video track of a download stream by its bitrate, frame rate and pixel size; it is
 * parcelable as a Track.
 */
package com.sky.core.player.sdk.common.downloads

import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoTrack(
    override val id: String,
    val name: String,
    override val periodIndex: Int? = null,
    val bitrate: Int,
    val frameRate: Float,
    val width: Int,
    val height: Int,
) : Track(id, name, periodIndex)
