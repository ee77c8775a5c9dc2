/*
 * Immutable ad break seek settings whose defaults enable alwaysShowPreroll, ignoreWatchedFlag and
 * ignoreContentPlaybackTime, use the CLOSEST strategy and allow one ad break per seek.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

data class AdBreakSeekRules(
    val alwaysShowPreroll: Boolean = true,
    val ignoreWatchedFlag: Boolean = true,
    val enforcementStrategy: AdBreakSeekPolicyEnforcementStrategy = AdBreakSeekPolicyEnforcementStrategy.CLOSEST,
    val maxAdBreaksToPlayOnSeek: Int = 1,
    val ignoreContentPlaybackTime: Boolean = true,
    val contentPlaybackThreshold: Int = 300
)
