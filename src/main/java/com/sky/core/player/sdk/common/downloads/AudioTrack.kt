/*
 * Describes an audio track of a download stream, with its bitrate, spatial audio flag, language
 * and MIME type; it is parcelable as a Track.
 */
package com.sky.core.player.sdk.common.downloads

import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioTrack(
    override val id: String,
    val name: String,
    override val periodIndex: Int? = null,
    val bitrate: Int,
    val spatialAudio: Boolean,
    val language: String?,
    val mimeType: String?,
) : Track(id, name, periodIndex)
