package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdPositionType
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.util.decrement

/**
 * Every break maps as a Main, in-stream, SSAI break from the VelnoDex ad server.
 */
fun toAdBreak(adBreak: AdBreak, session: VelnoDexSession): AdBreakData = AdBreakData.Original(
        adBreakId = adBreak.adBreakId,
        ads = adBreak.adverts.map { toAdvert(it, adBreak, session) },
        adBreakType = AdBreakType.Main,
        total = adBreak.totalAdvertDuration,
        breakPosition = toBreakPosition(adBreak, session),
        adOrigin = AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex),
        duration = adBreak.duration,
        adPlacement = AdPlacement.InStream
)

fun toAdvert(advert: Advert, adBreak: AdBreak, session: VelnoDexSession) = AdData(
        adId = advert.adId,
        mediaUrl = advert.mediaUrl,
        creativeId = advert.creativeId,
        duration = advert.advertDuration,
        position = AdPosition(advert.sequence.decrement(), adBreak.advertCount, getPositionType(adBreak, session)),
        startTime = advert.startTime,
        status = AdStatus.Unwatched,
        mediaAssets = advert.media,
        title = advert.title,
        clickThroughUrl = advert.clickUrl,
        verification = advert.trackingEvents
)

fun toBreakPosition(adBreak: AdBreak, session: VelnoDexSession) = AdPosition(session.indexOfAdBreak(adBreak), session.position, getPositionType(adBreak, session))

/**
 * The zero-duration check runs first, so it wins even when duration equals totalAdvertDuration.
 * Example: session 600000, adverts 30000, break 570000 gives PostRoll.
 */
fun getPositionType(adBreak: AdBreak, session: VelnoDexSession): AdPositionType {
    val duration = session.duration
    val breakDuration = adBreak.duration
    return when {
        breakDuration == 0L -> AdPositionType.PreRoll
        breakDuration == duration - adBreak.totalAdvertDuration -> AdPositionType.PostRoll
        else -> AdPositionType.MidRoll
    }
}
