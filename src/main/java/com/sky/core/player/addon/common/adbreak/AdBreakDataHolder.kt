/*
 * Bundles the ad breaks and non-linear ads of one set of ad data as a pair of read-only lists.
 */
package com.sky.core.player.addon.common.adbreak

/**
 * Holds a list of [adBreaks] and [nonLinearAds]
 */
data class AdBreakDataHolder(
    val adBreaks: List<AdBreakData>,
    val nonLinearAds: List<NonLinearAdData>,
) {

    companion object {
        fun createEmpty() = AdBreakDataHolder(emptyList(), emptyList())
    }

    fun isEmpty(): Boolean = adBreaks.isEmpty() && nonLinearAds.isEmpty()
}
