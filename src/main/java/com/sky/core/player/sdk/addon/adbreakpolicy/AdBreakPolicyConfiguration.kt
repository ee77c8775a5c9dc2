/*
 * Bundles two ad break policy settings: a playback threshold in seconds and a watched-flag switch.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

data class AdBreakPolicyConfiguration(
    val contentPlaybackThresholdInSeconds: Int,
    val ignoreWatchedFlag: Boolean
)
