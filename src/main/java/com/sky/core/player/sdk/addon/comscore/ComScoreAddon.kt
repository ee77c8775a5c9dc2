/*
 * Reports playback and ad events to an injected AnalyticsTracker. initialise starts the tracker
 * session and stores account-segment keywords, and onSessionStarted builds the content metadata
 * and content type. Because keywords are read when metadata is built, initialise must run before
 * onSessionStarted for them to appear. The metadata waits in pendingMetadata and is sent either on
 * the first nativePlayerWillPlay or after each non-post-roll ad break ends. The awaitingBreakData
 * flag, shared by the play, restart and break-data handlers, decides whether the play path sends
 * it.
 */
package com.sky.core.player.sdk.addon.comscore

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ContentType as PlaybackContentType
import com.sky.core.player.sdk.addon.di.AddonDiModule
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.instance

public class ComScoreAddon(
    private val configuration: ComScoreConfiguration,
    private val injector: AddonDiModule,
) : Addon, AdEventListener {
    /**
     * The unique human readable identifier for differentiating the addon.
     */
    override val name: String
        get() = "comScore"

    companion object

    /**
     * Resolved from the DI container on first use, with configuration passed as the factory
     * argument.
     */
    private val wrapper: AnalyticsTracker by injector.di.instance(
        arg = configuration,
    )

    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")
    private val deviceContext: DeviceContext by injector.di.instance()

    private var pendingMetadata: StreamingMetadata? = null
    private var contentType: ContentType? = null
    private var startPositionMs: Long = 0
    private var keywords: String? = null
    /**
     * True means the next nativePlayerWillPlay still has to send content metadata; it turns false
     * once that happens or when break data shows ads at the start position.
     */
    private var awaitingBreakData = true

    private fun buildPlayoutMetadata(
        programme: Programme,
        playbackRequest: PlaybackRequest,
    ): StreamingMetadata {
        return createMetadataBuilder(programme).apply {
            // The programme's trackingId is used as the title here, while its real title goes into
            // the C6 dictionary value.
            setProgramTitle(programme.trackingId)
                .setContentId(playbackRequest.contentId)
                .setVideoMetrixDictC6(programme.imageUrl, programme.title, programme.genres)
            programme.programmeStarted?.let { setDigitalAirdateFromDate(it) }
            programme.releaseDate?.let { setTvAirdateFromDate(it) }
        }.build()
    }

    private fun buildAssetMetadata(
        vod: VodMetadata,
        playbackRequest: PlaybackRequest,
    ): StreamingMetadata {
        return createMetadataBuilder(vod).apply {
            val seriesMetaData = vod.seriesMetadata
            // Episodes take the series name as the programme title and keep their own title as the
            // episode title; without series data the base name is used.
            setProgramTitle(seriesMetaData?.seriesName ?: vod.getBaseName())
                .setContentId(playbackRequest.contentId)
                .setVideoMetrixDictC6(
                    vod.imageUrl,
                    seriesMetaData?.seriesName ?: vod.title,
                    vod.genres,
                )
                .setEpisodeTitle(vod.title)
                .setSeasonNumber(seriesMetaData?.seasonNumber)
                .setEpisodeNumber(seriesMetaData?.episodeNumber)

            vod.getAvailableSince()?.let { setDigitalAirdateFromDate(it) }
            vod.releaseDate?.let { setTvAirdateFromDate(it) }
            // A program id is set only when series data supplies one.
            seriesMetaData?.getSeriesId()?.let { setProgramId(it) }
        }.build()
    }

    private fun reportMetadata(
        metadata: StreamingMetadata?,
        contentType: ContentType?,
    ) {
        // Both values must be known, so a session with no media item or no content type sends
        // nothing.
        if (metadata != null && contentType != null) {
            wrapper.setContentMetadata(metadata, contentType)
        }
    }

    private fun reportTrackingConsent(consent: Boolean?) {
        // A null consent builds persistent metadata without a consent flag, but the session is
        // still started.
        PersistentMetadata.PersistentMetadataBuilder()
            .apply {
                if (consent != null) {
                    setAdvertisingTrackingUserConsent(consent)
                }
            }
            .build()
            .also { wrapper.startSession(it) }
    }

    // Content metadata is held back while an ad break with ads starts at the given position.
    private fun shouldAwaitBreakData(
        adBreaks: List<AdBreakData>,
        startTimeMs: Long,
    ): Boolean {
        // Example: with startTimeMs 0, a break at 0 holding one ad gives false, so play skips the
        // metadata and onAdBreakEnded sends it; a break at 0 with no ads gives true.
        return adBreaks.none { breakData ->
            breakData.startTime == startTimeMs && breakData.ads.isNotEmpty()
        }
    }

    override fun onSessionStarted(
        playoutResponseData: PlaybackRequest,
        mediaItem: MediaItem?,
    ) {
        // The when must cover every MediaItem case; a null item leaves pendingMetadata null.
        pendingMetadata = when (mediaItem) {
            is VodMetadata -> buildAssetMetadata(mediaItem, playoutResponseData)
            is Programme -> buildPlayoutMetadata(mediaItem, playoutResponseData)
            null -> null
        }

        // Live, linear and set-top-box live map to Live, and replays and VOD map to
        // LongFormOnDemand; this value also chooses the ad type in onAdStarted.
        this.contentType = when (playoutResponseData.playbackType) {
            PlaybackContentType.SingleLiveEvent, PlaybackContentType.Linear, PlaybackContentType.LiveStb -> {
                ContentType.Live
            }

            PlaybackContentType.FullEventReplay, PlaybackContentType.Vod, PlaybackContentType.VodStb -> {
                ContentType.LongFormOnDemand
            }

            PlaybackContentType.Preview, PlaybackContentType.Clip -> {
                ContentType.ShortFormOnDemand
            }

            PlaybackContentType.Download -> ContentType.Other
        }

        // The bookmark position, in ms; with no bookmark this is 0, so only breaks starting at 0
        // can hold back metadata.
        this.startPositionMs = playoutResponseData.bookmark?.positionMS ?: 0L
    }

    override fun initialise(
        playbackType: PlaybackContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?,
    ): Boolean {
        return when (playbackType) {
            // Returning false for these types skips starting the tracker session and storing
            // keywords.
            PlaybackContentType.Download, PlaybackContentType.Preview -> {
                false
            }

            else -> {
                this.reportTrackingConsent(clientData?.deviceAdvertisingTrackingConsent)
                // Segments ["a", "b"] become "a|b"; a missing list leaves keywords null.
                this.keywords = clientData?.accountSegment?.joinToString(separator = "|")
                true
            }
        }
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        wrapper.end()
    }

    override fun nativePlayerWillPlay() {
        // This sends metadata at most once per arming of the flag, so a later pause and play does
        // not resend it.
        if (awaitingBreakData) {
            reportMetadata(pendingMetadata, contentType)
            awaitingBreakData = false
        }

        wrapper.play()
    }

    override fun nativePlayerWillPause() {
        wrapper.pause()
    }

    /**
     * Re-arms the flag so the next play sends metadata again, unless new break data clears it
     * first.
     */
    override fun onPlaybackRestarted() {
        awaitingBreakData = true
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        awaitingBreakData = shouldAwaitBreakData(adBreaks, startPositionMs)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        // A break with no position counts as not post-roll, so content metadata is resent and play
        // is reported.
        if (adBreak.positionWithinStream?.type != AdBreakType.PostRoll) {
            reportMetadata(pendingMetadata, contentType)
            wrapper.play()
        }
    }

    override fun onAdEnded(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        wrapper.end()
    }

    override fun onAdStarted(
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        // For on-demand content, an ad whose break position is unknown returns early, so no ad
        // metadata is sent and resume is not called.
        when (this.contentType) {
            null -> NativeAdType.Other
            ContentType.Live -> NativeAdType.Live
            ContentType.LongFormOnDemand, ContentType.ShortFormOnDemand -> {
                when (adData.positionWithinAdBreak?.type) {
                    AdBreakType.PreRoll -> NativeAdType.LinearOnDemandPreRoll
                    AdBreakType.MidRoll -> NativeAdType.LinearOnDemandMidRoll
                    AdBreakType.PostRoll -> NativeAdType.LinearOnDemandPostRoll
                    else -> return
                }
            }
            else -> NativeAdType.Other
        }.also { type ->
            StreamingMetadata.StreamingMetadataBuilder()
                .setAssetLength(adData.duration)
                .setAdTagUrl(adData.adTagUrl)
                .buildMinimal()
                .run { wrapper.setAdMetadata(this, type) }

            // Called only after the ad metadata has been set for this ad.
            wrapper.resume()
        }
    }

    /**
     * Shared base for both builders; the C4 value is "AppleTV" only when the device OS name is
     * "tvOS", and null otherwise.
     */
    private fun createMetadataBuilder(mediaItem: MediaItem): StreamingMetadata.StreamingMetadataBuilder {
        return StreamingMetadata.StreamingMetadataBuilder()
            .setVideoMetrixDictC3(keywords)
            .setVideoMetrixDictC4(when (deviceContext.osName) {
                "tvOS" -> "AppleTV"
                else -> null
            })
            .setPublisherBrand(mediaItem.imageUrl)
            .setStationTitle(mediaItem.imageUrl)
            .setContentGenres(mediaItem.genres)
            .setCompleteEpisodeFlag(mediaItem.isLive)
            .setAssetLength(mediaItem.duration)
    }
}
