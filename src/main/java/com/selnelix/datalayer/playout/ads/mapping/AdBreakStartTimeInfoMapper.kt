/*
 * Converts a player's ad-break start info into the domain AdStartTimeInfo, copying the total
 * duration, the break start time and each ad's marker position and duration. A null input maps to
 * null.
 */
package com.selnelix.datalayer.playout.ads.mapping

import com.selnelix.domain.adbreak.model.AdMarker
import com.selnelix.domain.adbreak.model.AdStartTimeInfo
import com.selnelix.domain.convert.ListMapper
import com.selnelix.player.model.ad.AdBreakStartTimeInfo

class AdBreakStartTimeInfoMapper : ListMapper<AdBreakStartTimeInfo?, AdStartTimeInfo?>() {
    override fun map(source: AdBreakStartTimeInfo?) = mapAdBreakStartTimeInfo(source)

    fun mapAdBreakStartTimeInfo(adBreakStartTimeInfo: AdBreakStartTimeInfo?): AdStartTimeInfo? {
        adBreakStartTimeInfo?.let {
            val totalDuration = it.totalDuration
            val adBreakStartTime = it.adBreakStartTime
            // One marker per ad, in the player's order; an empty ad list gives an empty marker
            // list.
            val listOfAds = it.listOfAds.map {
                AdMarker(it.markerPosition, it.duration)
            }

            return AdStartTimeInfo(totalDuration, adBreakStartTime, listOfAds)
        }

        return null
    }
}
