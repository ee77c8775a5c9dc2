/*
 * Groups the switches and limits the ad break policy reads when choosing breaks to play after a
 * seek.
 */
package com.sky.core.player.sdk.addon.adbreak

data class AdBreakSeekRules(
    val alwaysShowPreroll: Boolean = true,
    val ignoreWatchedFlag: Boolean = true,
    val enforcementStrategy: SeekEnforcementStrategy = SeekEnforcementStrategy.CLOSEST,
    val maxAdBreaksToPlayOnSeek: Int = 1,
    val ignoreContentPlaybackTime: Boolean = true,
    val contentPlaybackThreshold: Int = 5 * 60
)
