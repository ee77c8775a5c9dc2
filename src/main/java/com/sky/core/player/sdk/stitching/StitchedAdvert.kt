/*
 * Value type for the advert playing at one point of a stitched stream: the offsets into the ad and
 * into its break, plus the ad and break themselves. Equality and hashing use all four fields.
 */
package com.sky.core.player.sdk.stitching

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

public class StitchedAdvert(
    public val adPlaybackTimeMs: Long,
    public val adBreakPlaybackTimeMs: Long,
    public val ad: AdData,
    public val adBreak: AdBreakData,
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is StitchedAdvert -> false
        adPlaybackTimeMs != other.adPlaybackTimeMs -> false
        adBreakPlaybackTimeMs != other.adBreakPlaybackTimeMs -> false
        ad != other.ad -> false
        adBreak != other.adBreak -> false
        else -> true
    }

    /**
     * Uses the same four fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = (((adPlaybackTimeMs.hashCode() * 31 + adBreakPlaybackTimeMs.hashCode()) * 31
            + ad.hashCode()) * 31 + adBreak.hashCode())

    override fun toString(): String = "StitchedAdvert(" +
            "adPlaybackTimeMS=$adPlaybackTimeMs, " +
            "adBreakPlaybackTimeMS=$adBreakPlaybackTimeMs, " +
            "ad=$ad, " +
            "adBreak=$adBreak" +
            ")"
}
