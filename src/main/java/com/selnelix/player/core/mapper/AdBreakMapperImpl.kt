package com.selnelix.player.core.mapper

import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import com.selnelix.player.model.ad.AdMarkerPosition
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

class AdBreakMapperImpl : AdBreakMapper {
    override fun map(adBreakData: AdBreakData): AdBreakStartTimeInfo =
        AdBreakStartTimeInfo(
            totalDuration = adBreakData.totalDuration,
            startTime = adBreakData.startTime,
            adMarkerPositions = buildPositions(adBreakData)
        )

    /**
     * Durations 10, 20, 30 give markers at offset 10 (duration 20) and offset 30 (duration 30).
     */
    private fun buildPositions(adBreakData: AdBreakData): List<AdMarkerPosition> {
        val adMarkerPositions = mutableListOf<AdMarkerPosition>()
        var offset = 0L
        // Ads without a position index compare as null, which compareValues puts first.
        val ads = adBreakData.ads.sortedWith(AdBreakOrderComparator())
        // The first ad gets no marker; every later ad is marked at the summed duration of the ads before it.
        ads.forEachIndexed { index, adData ->
            offset =
                if (index != 0) {
                    adMarkerPositions.add(
                        AdMarkerPosition(
                            offsetFromStart = offset,
                            duration = adData.duration
                        )
                    )
                    offset.plus(adData.duration)
                } else {
                    // The first ad only seeds the running offset with its duration.
                    adData.duration
                }
        }
        return adMarkerPositions
    }

    private class AdBreakOrderComparator : Comparator<AdData> {
        override fun compare(o1: AdData, o2: AdData): Int = compareValues(
            o1.positionWithinAdBreak?.index,
            o2.positionWithinAdBreak?.index
        )
    }
}
