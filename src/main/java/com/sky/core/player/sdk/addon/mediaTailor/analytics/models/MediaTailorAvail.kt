/*
 * Models one ad avail decoded through kotlinx.serialization and converts it into a VmapAdBreak
 * when the object is built. Each ad becomes VAST ad data tagged with its place in the break, and
 * the tracking events of all those ads are collected onto the break.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdPosition
import kotlin.time.Duration.Companion.seconds
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.math.roundToLong

@Serializable
data class MediaTailorAvail(
    val ads: List<MediaTailorAd>,
    private val nonLinearAdsList: List<MediaTailorNonLinearAds>,
    val availId: String,
    private val duration: String,
    private val durationInSeconds: Double,
    private val startTime: String,
    private val startTimeInSeconds: Double
) {

    /**
     * Not serialized; it is computed once from the constructor fields whenever an instance is
     * created.
     */
    @Transient
    val avail: VmapAdBreak = run {
        // Start time alone picks the type: 0.0 or below gives PreRoll, 30.0 gives MidRoll, and no
        // case yields any other type.
        val mediaTailorAdBreakType =
            if (startTimeInSeconds > 0) AdBreakType.MidRoll else AdBreakType.PreRoll

        // Indexes are zero-based, so the second of three ads gets index 1 and totalNumber 3.
        val adList = ads.mapIndexed { index, ad ->
            ad.toVastAdData(
                positionWithinBreak = AdPosition(
                    index = index,
                    totalNumber = ads.size,
                    type = mediaTailorAdBreakType,
                )
            )
        }
        // Events are concatenated in ad order, and an empty ads list leaves both lists empty.
        val trackingEvents = adList.flatMap { it.trackingEvents }.toMutableList()

        // Seconds are rounded to whole seconds before being converted to milliseconds
        VmapAdBreak(
            identifier = availId,
            trackingEvents = trackingEvents,
            ads = adList,
            totalDuration = durationInSeconds.roundToLong().seconds.inWholeMilliseconds,
            positionWithinStream = AdPosition(
                index = 0,
                totalNumber = 1,
                type = mediaTailorAdBreakType,
            ),
            startTime = startTimeInSeconds.roundToLong().seconds.inWholeMilliseconds
        )
    }
}
