/*
 * Wraps a library AdBreak behind VelnoDexAdBreak and re-reads its fields on each access. A break's
 * duration is the sum of its adverts' durations, so 15000 and 30000 give 45000.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.advert.AdBreak

class VelnoDexAdBreakImpl(
    val adBreak: AdBreak
) : VelnoDexAdBreak {

    override fun get(): Any = adBreak

    override val identifier: String?
        get() = adBreak.mIdentifier

    override val adverts: List<VelnoDexAdvert>
        get() = adBreak.adverts.map { VelnoDexAdvertImpl(it) }

    override val advertsCount: Int
        get() = adBreak.adverts.size

    override val duration: Long
        get() = adBreak.adverts.sumOf { it.mDuration }.toLong()

    override val startTimeInMilli: Long
        get() = adBreak.mStartMillis
}
