/*
 * Holds a text track's details and converts them to a CommonTextTrack, turning the forced flag
 * into a tag set.
 */
package com.sky.core.player.sdk.common


data class TextTrackMetaData(
    val id: Int,
    val name: String,
    val language: String,
    val isSelected: Boolean = false,
    val format: TextTrackFormat = TextTrackFormat.UNKNOWN,
    val forced: Boolean = false
) {
    internal fun toCommon(): CommonTextTrack {
        return CommonTextTrack(
            id,
            name,
            language,
            format.toCommon(),
            buildSet {
                // An unforced track gets an empty set.
                if (forced) add("forced")
            }
        )
    }
}
