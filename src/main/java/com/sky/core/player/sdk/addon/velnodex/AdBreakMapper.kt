/*
 * Converts a VelnoDex session's ad breaks and adverts into the common AdBreakData and AdData
 * model. toAdBreak maps each advert of a break through toAdvert. Both the break and every advert
 * get the break type chosen by getPositionType, which compares the break's duration field with the
 * session's duration.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.util.decrement

object AdBreakMapper {
    /**
     * Every break maps as a Main, in-stream, SSAI break from the VelnoDex ad server.
     */
    fun toAdBreak(adBreak: AdBreak, session: VelnoDexSession): AdBreakData = AdBreakData.Original(
            identifier = adBreak.adBreakId,
            ads = adBreak.adverts.map { toAdvert(it, adBreak, session) },
            playerType = AdBreakMode.Main,
            totalDuration = adBreak.totalAdvertDuration,
            positionWithinStream = toBreakPosition(adBreak, session),
            eventSource = AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex),
            startTime = adBreak.duration,
            streamType = AdPlacement.InStream
    )

    /**
     * A null adId becomes an empty identifier and null trackingEvents an empty list. The position
     * takes the advert's sequence through decrement, uses the break's advertCount as the total,
     * and gives every advert of a break the same break type.
     */
    fun toAdvert(advert: Advert, adBreak: AdBreak, session: VelnoDexSession) = AdData(
            identifier = advert.adId.orEmpty(),
            streamUrl = advert.mediaUrl,
            creativeId = advert.creativeId,
            duration = advert.advertDuration,
            positionWithinAdBreak = AdPosition(decrement(advert.sequence), adBreak.advertCount, getPositionType(adBreak, session)),
            startTime = advert.startTime,
            status = AdStatus.Unwatched,
            convivaAdInsights = advert.media,
            name = advert.title,
            advertiser = null,
            clickUrl = advert.clickUrl,
            adVerificationData = advert.trackingEvents.orEmpty()
    )

    /**
     * The index comes from session.indexOfAdBreak, and session.position is passed as the second
     * value.
     */
    fun toBreakPosition(adBreak: AdBreak, session: VelnoDexSession) = AdPosition(session.indexOfAdBreak(adBreak), session.position, getPositionType(adBreak, session))

    /**
     * The break's duration field works here as its start offset; toAdBreak also uses it as
     * startTime.
     */
    fun getPositionType(adBreak: AdBreak, session: VelnoDexSession): AdBreakType {
        val duration = session.duration
        val breakDuration = adBreak.duration
        return when {
            // Checked first, so a break at 0 stays PreRoll even when it also meets the post-roll
            // equation, as in a session made up only of that break.
            breakDuration == 0L -> AdBreakType.PreRoll
            // A break is a post-roll when it ends exactly at the session's end. For example, a
            // session duration of 3600000 with 60000 of adverts makes a break at 3540000 PostRoll,
            // and one at 3539000 MidRoll.
            breakDuration == duration - adBreak.totalAdvertDuration -> AdBreakType.PostRoll
            else -> AdBreakType.MidRoll
        }
    }
}
