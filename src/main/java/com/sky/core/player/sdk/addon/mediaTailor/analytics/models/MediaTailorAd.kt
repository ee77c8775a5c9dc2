/*
 * Converts one serializable ad entry into the VastAdData form, turning second-based timings into
 * milliseconds, flattening tracking beacons and merging extension and verification entries.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import kotlinx.serialization.Serializable
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * One ad entry: the first five fields have no defaults, while each optional field is null when
 * absent.
 */
@Serializable
data class MediaTailorAd(
    val adId: String,
    val vastAdId: String,
    val startTimeInSeconds: Double,
    val durationInSeconds: Double,
    val trackingEvents: List<TrackingEvent>,
    val adParameters: String? = null,
    val adSystem: String? = null,
    val adTitle: String? = null,
    val adVerifications: List<AdVerification>? = null,
    val companionAds: List<CompanionAd>? = null,
    val creativeId: String? = null,
    val creativeSequence: String? = null,
    val duration: String? = null,
    val extensions: List<Extension>? = null,
    val skipOffset: String? = null,
    val startTime: String? = null
) {
    /**
     * Builds VastAdData for this ad at the given position in its break; the skip offset is null
     * when it is missing, unparsable or earlier than the ad's start.
     */
    @OptIn(ExperimentalTime::class)
    fun toVastAdData(positionWithinBreak: AdPosition): VastAdData {
        // skipOffset is "hh:mm:ss"; the result is taken relative to this ad's start time
        val skipOffsetInMillis = skipOffset?.let {
            // Non-numeric pieces are dropped, so "00:00:05.5" keeps only two parts and gives no
            // skip offset.
            val parts = skipOffset.split(":").mapNotNull { it.toIntOrNull() }
            if (parts.size == 3) {
                // Example: "00:10:05" with startTimeInSeconds 600.0 gives 0 + 600 + 5 - 600 = 5
                // seconds, which is 5000 ms.
                val skipOffsetInSeconds =
                    parts[0].hours.toDouble(DurationUnit.SECONDS) + parts[1].minutes.toDouble(DurationUnit.SECONDS) + parts[2] - startTimeInSeconds
                if (skipOffsetInSeconds >= 0)
                    skipOffsetInSeconds.seconds.inWholeMilliseconds
                else null
            } else null
        }

        // Beacons keep their event order, creatives come before verifications in extensions, and
        // brightlineData is the first non-null resourceInfo among the companions.
        return VastAdData(
            adId = vastAdId,
            trackingEvents = trackingEvents.flatMap { it.beacons }.toMutableList(),
            name = adTitle,
            system = adSystem,
            duration = durationInSeconds.seconds.inWholeMilliseconds,
            positionWithinAdBreak = positionWithinBreak,
            skipOffset = skipOffsetInMillis,
            creativeId = creativeId,
            extensions = (extensions?.mapNotNull { it.creative } ?: emptyList()) +
                    (adVerifications?.mapNotNull { it.verificationList } ?: emptyList()),
            brightlineData = companionAds?.mapNotNull { it.resourceInfo }?.firstOrNull()
        )
    }
}
