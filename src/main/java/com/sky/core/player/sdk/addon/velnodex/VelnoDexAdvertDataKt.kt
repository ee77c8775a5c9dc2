/*
 * Converts VelnoDex ad breaks and adverts into the add-on's AdBreakData and AdData models.
 * velnoDexAdBreakToAdBreakData maps each advert, with its list index, through
 * velnoDexAdvertToAdData. Both levels use getPositionType to classify the break as pre-, mid- or
 * post-roll from its start time, its duration and the session's stream duration. The break's place
 * among all breaks comes from the session's index lookup and break count.
 */
@file:JvmName("VelnoDexAdvertDataKt")

package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.adbreak.AdStatus
import ij.AdvertData
import ij.PodMetadata
import ij.PodPlacement
import ij.PodType

const val START_OF_CONTENT = 0L

fun velnoDexAdvertToAdData(
    advert: VelnoDexAdvert,
    index: Int,
    adBreak: VelnoDexAdBreak,
    session: VelnoDexSessionInterface
): AdData {
    // The advert's sequence is one-based; the list position is used when it cannot be parsed
    val position = try {
        // A sequence of 3 gives position 2; the list index is used only if reading sequence throws
        // NumberFormatException.
        advert.sequence - 1
    } catch (e: NumberFormatException) {
        index
    }
    return AdData(
        advert.title,
        advert.identifier,
        advert.advertiser,
        advert.duration,
        AdStatus.Unwatched,
        AdPlacement(position, adBreak.advertsCount, getPositionType(adBreak, session)),
        advert.skipOffset,
        advert.creativeIdentifier,
        advert.adVerificationData,
        advert.convivaAdInsights
    )
}

fun getAdBreakPosition(
    adBreak: VelnoDexAdBreak,
    session: VelnoDexSessionInterface
): AdPlacement {
    return AdPlacement(
        index = session.getAdBreakIndex(adBreak),
        total = session.adBreaksCount,
        position = getPositionType(adBreak, session)
    )
}

/**
 * A break is pre-roll only when it starts at 0. It is post-roll only when it ends exactly at the
 * stream end, as with a 30000 break starting at 570000 in a 600000 stream. Any other start is
 * mid-roll.
 */
fun getPositionType(adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface): AdPosition {
    return when (adBreak.startTimeInMilli) {
        START_OF_CONTENT -> AdPosition.PreRoll
        (session.streamDuration - adBreak.duration) -> AdPosition.PostRoll
        else -> AdPosition.MidRoll
    }
}

/**
 * Every break is reported as a main, in-stream SSAI pod from VelnoDex.
 */
fun velnoDexAdBreakToAdBreakData(adBreak: VelnoDexAdBreak, session: VelnoDexSessionInterface): AdBreakData = AdvertData(
    identifier = adBreak.identifier,
    adverts = adBreak.adverts.mapIndexed { index, velnoDexAdvert -> velnoDexAdvertToAdData(velnoDexAdvert, index, adBreak, session) },
    durationMs = adBreak.duration,
    position = getAdBreakPosition(adBreak, session),
    type = PodType.Main,
    placement = PodPlacement.InStream,
    startTimeMs = adBreak.startTimeInMilli,
    metadata = PodMetadata(
        type = AdIntegration.SSAI,
        source = AdSource.VelnoDex
    )
)
