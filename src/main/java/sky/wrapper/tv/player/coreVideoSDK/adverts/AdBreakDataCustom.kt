/*
 * Carries one ad break as a plain value: its ads, total duration, start time and stream position,
 * alongside the player library's break mode, placement and origin.
 */
package sky.wrapper.tv.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition

/**
 * As a data class, equality, hashing and copy use all nine properties, and only
 * positionWithinStream may be null.
 */
data class AdBreakDataCustom(
    val id: String,
    val ads: List<AdDataCustom>,
    val totalDuration: Long,
    val positionWithinStream: AdPosition?,
    val playerType: AdBreakMode,
    val streamType: AdPlacement,
    val startTime: Long,
    val eventSource: AdOrigin,
    val ssaiStitcherType: String
)
