package com.sky.core.player.sdk.common

/**
 * An audio track as the add-ons are told of it: channel type and media characteristics by their
 * constant names.
 */
data class CommonAudioTrackMetaData(
    val id: Int,
    val name: String,
    val language: String,
    val audioChannelType: String,
    val mediaCharacteristics: Set<String>,
)
