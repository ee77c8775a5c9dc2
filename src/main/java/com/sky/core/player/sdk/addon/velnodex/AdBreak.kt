/*
 * Describes an ad break's identity, adverts, durations, advert count and the underlying object it
 * wraps.
 */
package com.sky.core.player.sdk.addon.velnodex

interface AdBreak {
    val adBreakId: String?
    val adverts: List<Advert>
    val totalAdvertDuration: Long
    val duration: Long
    val advertCount: Int
    val source:Any
}
