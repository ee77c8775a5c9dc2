package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import ij.AdProvider
import ij.AdvertData
import ij.DeviceHealthHandler
import ij.InsertionType
import ij.LongParser
import ij.PodPlacement
import ij.PodType
import ij.TrackingEvent

internal data class VmapAdBreak(
    var identifier: String = "",
    val trackingEvents: MutableList<TrackingEvent> = ArrayList(),
    var ads: List<VastAdData> = emptyList(),
    var totalDuration: Long = 0,
    var positionWithinStream: AdPlacement? = null,
    var startTime: Long = 0,
) {

    internal fun translateVmapRawAd(vmapRawAdBreak: DeviceHealthHandler, breakNumber: Int) {
        // A null identifier keeps the current one.
        vmapRawAdBreak.identifier?.let { adId ->
            identifier = adId
        }

        // Adds onto the current total without resetting it, so ads must be assigned first, and a
        // second call counts every duration twice.
        ads.forEach { ad ->
            totalDuration += ad.duration
        }

        // "end" becomes Long.MAX_VALUE so a post-roll starts later than any parsed offset.
        startTime = when (vmapRawAdBreak.timeOffset) {
            "start" -> 0L
            "end" -> Long.MAX_VALUE
            else -> LongParser.parse(vmapRawAdBreak.timeOffset)
        }

        // Appends, so calling this again duplicates the events.
        vmapRawAdBreak.trackingEvents.forEach { trackingEvent ->
            trackingEvents.add(trackingEvent)
        }

        positionWithinStream = AdPlacement(
            position = vmapRawAdBreak.sequence?.let { it.toInt() - 1 } ?: 0,
            podNumber = breakNumber,
            positionWithinPod = when(vmapRawAdBreak.timeOffset){
                "start" -> AdPosition.PreRoll
                "end" -> AdPosition.PostRoll
                else -> AdPosition.MidRoll
            }
        )
    }

    internal fun toAdvertData(origin: AdOrigin = AdOrigin(InsertionType.CSAI, AdProvider.Freewheel)): AdvertData {

        return AdvertData(
            broadcasterAdIdentifier = identifier,
            adverts = validAds(ads, origin).map { it.toAdData() },
            podDuration = totalDuration,
            podPlacement = positionWithinStream,
            podType = PodType.Separate,
            podTypeIdentifiers = PodPlacement.Separate,
            startTime = startTime,
            origin = origin
        )
    }

    // Client-side inserted ads also need a stream URL to be playable.
    private fun validAds(ads: List<VastAdData>, origin: AdOrigin): List<VastAdData> {
        return when (origin.insertionType) {
            InsertionType.CSAI -> ads.filter { it.streamUrl != null && it.duration > 0 }
            else -> ads.filter { it.duration > 0 }
        }
    }
}
