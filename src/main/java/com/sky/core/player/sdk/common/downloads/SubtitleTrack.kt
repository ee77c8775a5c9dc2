/*
 * Describes a subtitle track of a download stream by its name and optional language; it is
 * parcelable as a Track.
 */
package com.sky.core.player.sdk.common.downloads

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubtitleTrack(
    override val id: String,
    val name: String,
    override val periodIndex: Int? = null,
    val language: String?,
) : Track(id, name, periodIndex)
