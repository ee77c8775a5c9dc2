package com.sky.core.player.sdk.addon.adbreak

/**
 * Configuration for Ad Break Policy.
 *
 * @property contentPlaybackThresholdInSeconds The content playback threshold, in seconds.
 */
data class AdBreakPolicyConfiguration(
    val contentPlaybackThresholdInSeconds: Int,
)
