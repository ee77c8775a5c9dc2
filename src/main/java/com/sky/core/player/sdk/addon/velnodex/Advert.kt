/*
 * Describes one advert: identifiers, title, duration, position in its break, start time, click and
 * media URLs, Conviva insights and verification data.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.ads.ConvivaAdInsights

interface Advert {
    val adId: String?
    val creativeId: String?
    val title: String?
    val advertDuration: Long
    val sequence: Int
    val startTime: Long
    val media: ConvivaAdInsights?
    val clickUrl: String?
    val mediaUrl: String?
    val trackingEvents: List<AdVerification>?
}
