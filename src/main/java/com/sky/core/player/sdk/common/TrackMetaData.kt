/*
 * Describes one track; unless told otherwise it is unselected, with an UNKNOWN channel type.
 */
package com.sky.core.player.sdk.common

data class TrackMetaData(
    val id: Int,
    val name: String,
    val language: String,
    val isSelected: Boolean = false,
    val audioChannelType: AudioChannelType = AudioChannelType.UNKNOWN
)
