/*
 * Forwards player callbacks to an mParticle MediaSession built from metadata held by
 * MParticleAnalyticsProvider. sessionDidStart creates and starts the session. Until it runs,
 * mediaSession is null and each logging call does nothing. The playhead field is updated by
 * time-change and seek-end callbacks and feeds the shared options and buffer events, so those
 * report the last known position.
 */
package com.sky.core.player.sdk.addon.mParticle

import com.mparticle.media.MediaSession
import com.mparticle.media.events.Options
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

class MParticleWrapperImpl(private val analyticsProvider: MParticleAnalyticsProvider) : MParticleWrapper {
    private var mediaSession: MediaSession? = null
    /**
     * Starts at the provider's bookmark, or 0 when there is none, so events sent before any time
     * update report the resume point.
     */
    private var playhead: Long = analyticsProvider.bookmark ?: 0L

    private fun createMediaSession(): MediaSession = MediaSession.builder {

        title = analyticsProvider.videoProgram

        mediaContentId = analyticsProvider.mediaId

        // Provider reports milliseconds, the session expects seconds
        duration = analyticsProvider.duration?.div(ONE_SEC_IN_MILLIS)

        streamType = analyticsProvider.streamType?.value

        contentType = "Video"


        mediaContentCompleteLimit = 95

        logMediaEvents = true

        logMPEvents = true



    }

    override fun sessionDidStart(
        playoutResponseData: PlaybackRequest,
        assetMetadata: MediaItem?,
    ) {
        val session = createMediaSession()
        // The start event carries the provider's bookmark rather than the tracked playhead, with
        // the video dictionary as its attributes.
        session.logMediaSessionStart(
            Options(analyticsProvider.bookmark, analyticsProvider.buildVideoDictionary())
        )
        // Assigned only after the start event is logged. A second call replaces the held session.
        mediaSession = session
    }

    override fun playbackCurrentTimeChanged(currentTime: Long) {
        playhead = currentTime
    }

    override fun logAdEnd(adSelectionResponse: Map<String,String>?) {
        mediaSession?.logAdEnd()
    }

    override fun logPause() {
        mediaSession?.logPause(commonOptions)
    }

    override fun logSeekEnd(byOffset: Long) {
        playhead = byOffset
    }


    override fun logSeekStart(byOffset: Long) {
    }

    override fun logMediaContentEnd() {
        mediaSession?.logMediaContentEnd(commonOptions)
    }

    override fun logFrameRateChange(frameRateChanged: Int) {
    }

    override fun logAdBreakEnd() {
        mediaSession?.logAdBreakEnd()
    }

    override fun logMediaSessionEnd() {
        mediaSession?.logMediaSessionEnd(commonOptions)
    }

    override fun logSegmentStart(assetMetadata: MediaItem?) {
    }

    override fun logAdBreakStart(adBreak: AdBreakData) {
        val (adBreakInfo, milestone) = analyticsProvider.buildAdBreakInfo(adBreak)
        // The ad break start carries no playhead, only the provider's milestone attributes.
        val options = Options(null, milestone)
        mediaSession?.logAdBreakStart(options) {
            id = adBreakInfo.id
            title = adBreakInfo.positionType
            duration = adBreakInfo.duration
        }
    }

    override fun logSegmentEnd() {
    }

    override fun logPlay() {
        mediaSession?.logPlay(commonOptions)
    }

    override fun logAdStart(ad: AdData, adBreak: AdBreakData) {
        val adInfo = analyticsProvider.buildAdInfo(ad)
        mediaSession?.logAdStart {
            id = adInfo.id
            advertiser = adInfo.advertiser
            title = adInfo.title
            duration = adInfo.duration
            creative = adInfo.creative
            position = adInfo.position
            campaign = adInfo.campaign
            siteId = adInfo.siteId
        }
    }

    override fun logAdSkip() {
    }

    override fun logBufferStart(segmentIndex: Long?, indexCount: Long?) {
        // The first argument is the provider's duration, or -1 when it is unknown. The second is
        // fixed at 0.0, and the position is the last tracked playhead.
        mediaSession?.logBufferStart(
            analyticsProvider.duration ?: -1L,
            0.0,
            playhead,
            commonOptions
        )

    }

    override fun logBufferEnd(segmentIndex: Long?, indexCount: Long?) {
        mediaSession?.logBufferEnd(
            analyticsProvider.duration ?: -1L,
            0.0,
            playhead,
            commonOptions
        )
    }

    override fun logBitrateChange(bitrate: Int) {
    }
    /**
     * Rebuilt on each read, so pause, play, content end, session end and buffer events carry the
     * current playhead and its milestone.
     */
    private val commonOptions: Options
        get() = Options(playhead, analyticsProvider.buildMilestone(playhead))

    companion object {

        // Divisor that turns the provider's millisecond duration into seconds. For example, 90500
        // ms gives 90 through integer division.
        const val ONE_SEC_IN_MILLIS = 1000

    }
}
