package com.sky.core.player.sdk.common

/**
 * A text track as the add-ons are told of it: its format by constant name and its tags
 * ("forced").
 */
data class CommonTextTrack(
    val id: Int,
    val name: String,
    val language: String,
    val format: String,
    val tags: Set<String>,
)
