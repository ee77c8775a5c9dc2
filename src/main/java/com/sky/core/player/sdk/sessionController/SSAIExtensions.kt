package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.shared.StitchedUtils
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdPosition

/**
 * Breaks with no ads are dropped, so an empty result means no break has any ads.
 */
fun getSSAIdBreaks(adBreakData: List<AdBreakData>): List<AdBreakData> =
    adBreakData.filter { it.ads.isNotEmpty() }

/**
 * The start position is the user's start position, else the bookmark, else 0.
 * Starting from 0 jumps to the pre-roll break if there is one; any other position
 * is mapped to its position in the stitched stream.
 */
fun checkForPreRollAd(bookmarkPositionMs: Long?, userStartPositionMs: Long?, breaks: List<AdBreakData>) = ((userStartPositionMs ?: bookmarkPositionMs) ?: 0)
    .let { startPositionMs ->
        if (startPositionMs == 0L) {
            // With no pre-roll, or a pre-roll with no start position, a start of 0 is passed to
            // the stitched-position conversion.
            breaks.find { it.placement?.position == AdPosition.PreRoll }?.startPositionMs
        } else {
            null
        } ?: StitchedUtils.convertMainContentToStitchedPositionInMillis(breaks, startPositionMs)
    }

/**
 * Only the start position changes, and the user's start position wins over the playout bookmark.
 */
fun makeSessionOptions(
    playoutResponse: PlayoutResponse,
    sessionOptions: SessionOptions,
    adBreakData: List<AdBreakData>
): SessionOptions = sessionOptions.copy(
    startPositionInMilliseconds = checkForPreRollAd(
        playoutResponse.bookmark?.positionMS,
        sessionOptions.startPositionInMilliseconds,
        adBreakData
    )
)
