/*
 * Maps a non-linear avail to one VmapNonLinearAdData per ad group.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import kotlinx.serialization.Serializable

@Serializable
data class MediaTailorNonLinearAvail(
    val nonLinearAdsList: List<MediaTailorNonLinearAds>,
    val availId: String,
    val startTime: String,
    val startTimeInSeconds: Double
) {
    /**
     * Groups with no ads are skipped, and availId and start times are not carried over.
     */
    fun toAvails(): List<VmapNonLinearAdData> {
        return nonLinearAdsList.mapNotNull { it.toAvail() }
    }
}
