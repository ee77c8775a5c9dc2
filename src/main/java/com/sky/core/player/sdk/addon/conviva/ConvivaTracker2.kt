/*
 * Declares what a Conviva tracker must support. A session starts from a playback request and later
 * ends, and it can be paused and resumed. While it runs, the tracker is told about seeks, player
 * state, stream and CDN changes, playback metrics, ad list, break and ad events, flags and errors.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.sdk.addon.playout.PlayerState

@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
internal interface ConvivaTracker2 {
    // region state
    val canStartSession: Boolean
    // endregion

    // region lifecycle
    fun startSession(
        playbackRequest: PlaybackRequest,
        mediaItem: MediaItem?,
        sessionOptions: CommonSessionOptions?,
    )

    fun endSession()
    // endregion

    fun pauseSession()

    fun resumeSession()

    // region changes

    fun reportSeek(pos: Long)

    fun reportPlayerState(playerState: PlayerState)

    fun reportStreamChange(
        applicationName: String,
        contentType: ContentType,
        mediaItem: MediaItem?,
        viewerId: String,
    )

    /**
     * failedCdns is a list of PlaybackRequest.Cdn entries, and failover is a separate flag passed
     * with the new url and CDN.
     */
    fun reportCdnSwitch(
        failoverUrl: String,
        failoverCdn: String,
        failedCdns: List<PlaybackRequest.Cdn>,
        failover: Boolean,
    )
    // region reporting data
    fun reportMetadata(adsConfigResponse: VideoAdsConfigurationResponse?)

    fun reportClientData(clientData: ClientData?)

    /**
     * The bitrate arrives as an Int in kbps.
     */
    fun reportBitrate(bitratekbps: Int)

    fun reportBufferLength(bufBytes: Long)

    /**
     * Takes a running total of dropped frames, not a count since the last report.
     */
    fun reportDroppedFrames(cumulativeDroppedFrames: Long)

    fun reportPosition(pos: Long)

    fun reportAdList(adBreakList: List<AdBreakData>)

    fun reportAdBreak(adBreak: AdBreakData)

    fun reportAdBreakEnd(adBreak: AdBreakData)

    fun reportAdStart(
        ad: AdData,
        adBreak: AdBreakData,
    )

    fun reportAdEnd(
        ad: AdData,
        adBreak: AdBreakData,
    )

    fun reportFlag(
        name: String,
        value: Int,
        add: Boolean,
    )

    /**
     * severity is a plain Int, the same type ConvivaLogLevels returns for the FATAL and WARNING
     * ordinals.
     */
    fun reportError(
        message: String,
        severity: Int,
    )

    /**
     * ad may be null, but adBreak is required, so an error can be tied to a break without naming
     * an ad.
     */
    fun reportAdError(
        message: String,
        severity: Int,
        ad: AdData?,
        adBreak: AdBreakData,
    )
}
