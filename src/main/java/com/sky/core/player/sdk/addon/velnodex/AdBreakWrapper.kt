/*
 * Exposes an analytics ad break through the AdBreak interface, wrapping each advert in
 * AdvertInfoAdapter and keeping the raw break as source so session wrappers can find its index.
 */
package com.sky.core.player.sdk.addon.velnodex

internal class AdBreakWrapper(private val adBreak: com.velnodex.analytics.model.AdBreak) : AdBreak {

    override val adBreakId: String
        get() = adBreak.breakId

    /**
     * A new adapter list is built on every read.
     */
    override val adverts: List<Advert>
        get() = adBreak.adverts.map { AdvertInfoAdapter(it) }

    /**
     * Per-advert durations are summed first, then widened to Long.
     */
    override val totalAdvertDuration: Long
        get() = adBreak.adverts.map { it.duration }.sum().toLong()

    override val duration: Long
        get() = adBreak.startTime

    override val advertCount: Int
        get() = adBreak.adverts.size

    override val source: Any
        get() = adBreak
}
