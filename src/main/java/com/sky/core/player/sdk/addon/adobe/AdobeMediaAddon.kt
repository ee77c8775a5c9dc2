/*
 * Bridges player and ad callbacks to an Adobe media tracker, keeping chapter, ad and buffering
 * state so that tracker calls come in a consistent order. onSessionStarted builds the
 * PlayerAnalytics data object and creates the tracker from it; until then each tracker call is
 * skipped because the tracker is null. Ad break data becomes a chapter list, and the ad break,
 * seek and playhead callbacks end and start chapters from that list through startChapter and
 * endChapter, which refuse to repeat a start or an end. Play and pause go through an observable
 * state, so the tracker only sees changes, while a separate flag tracks buffering.
 * updateAssetMetaData closes the open chapter and rebuilds the session for a new media item.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.KotlinDateProvider
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.adobe.AnalyticsProvider.ChapterDataProvider
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import kotlin.properties.Delegates
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.days
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.milliseconds

/**
 * Implements both the addon callbacks and the ad event callbacks, so player, ad and session events
 * all change the same mutable state; the class has no synchronisation of its own.
 */
@OptIn(ExperimentalTime::class)
class AdobeMediaAddon(
    private val configuration: AdobeMediaConfiguration,
    private val playerName: String,
    private val injector: AddonDiModule
) : Addon, AdEventListener {

    // Injected dependencies
    private val adobeMediaWrapperFactory: AdobeTrackerFactory by injector.di.instance()
    private val deviceContext: DeviceContext by injector.di.instance()
    private val kotlinDateProvider: KotlinDateProvider by injector.di.instance()
    private val obfuscatedPersonaId: String by injector.di.instance(
        tag = "OBFUSCATED_PERSONA_ID",
        arg = AdProvider.Adobe
    )
    private val obfuscatedProfileId: String by injector.di.instance(
        tag = "OBFUSCATED_PROFILE_ID",
        arg = MeasurementVendor.Adobe
    )

    // State properties
    private var mediaAsset: MediaItem? = null
    /**
     * Set once the session has been ended through a tracker, so a second sessionWillEnd does not
     * end it again.
     */
    private var playbackEnded: Boolean = false
    private var heartbeat: AdobeTracker? = null

    /**
     * Last reported playhead in milliseconds, without SSAI time when that is given; restartSession
     * opens its new chapter at this position.
     */
    private var playheadPosition: Long = 0

    /**
     * True while buffering: set by nativePlayerIsBuffering and cleared by nativePlayerWillPlay, so
     * one startBuffer is matched by one resume.
     */
    private var paused: Boolean = false

    /**
     * Resolved once, when the addon is built, and null if the DI module has no binding;
     * onSessionStarted replaces it with the data object the tracker uses.
     */
    private var mediaSession: PlayerAnalytics? = injector.di.direct.instanceOrNull()

    private enum class AdobePlayState { PLAYING, PAUSED, NONE }

    /**
     * The observer calls the tracker only when the value really changes, so repeated PLAYING or
     * PAUSED assignments from several callbacks cause one resume or pause.
     */
    private var adobePlayState: AdobePlayState by Delegates.observable(AdobePlayState.NONE) { _, old, new ->
        if (old != new) {
            when (new) {
                AdobePlayState.PLAYING -> {
                    heartbeat?.resume()
                }
                AdobePlayState.PAUSED -> {
                    heartbeat?.pause()
                }
                else -> Unit // The NONE state is ignored
            }
        }
    }

    private var chapterState: ChapterState? = null

    /**
     * Ordered by position, since findChapterAt takes the last entry whose position is below the
     * playhead; it is rebuilt from ad break data and added to as ad breaks start.
     */
    private var chapters: MutableList<ChapterDataProvider> = mutableListOf()

    /**
     * Counts the chapters opened in this session and supplies the index of each chapter created at
     * runtime; restartSession sets it back to 1.
     */
    private var adBreakIndex: Int = 0
    private var currentAdBreak: AdBreakData? = null
    private var currentAd: AdData? = null
    private var inAdBreak : Boolean = false

    private var videoPlaylist = DefaultValue.NotAvailable.value
    private var videoItemNumber = DefaultValue.NotAvailable.value
    /**
     * Makes the playhead-driven lookup of the first chapter run at most once; an ad break that
     * starts first marks it done.
     */
    private var initialChapterChecked = false

    private var coppaApplies: Boolean = false

    // Addon Implementation
    override val name: String
        get() = "adobe"

    // Ad event callbacks
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        // The content duration here stays in milliseconds, while the chapters made at runtime get
        // their length in seconds.
        val assetName = mediaSession?.name ?: "Asset"
        val contentDuration = mediaSession?.let { it.duration.milliseconds.toDouble(DurationUnit.MILLISECONDS).toLong() } ?: 0L
        chapters.clear()
        chapters += ChapterFactory()
            .createChapters(assetName, contentDuration, adBreaks)

    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        inAdBreak = true
        // Set so a later playhead update does not also open a chapter by position, because the ad
        // break end opens the chapter.
        initialChapterChecked=true
        currentAdBreak = adBreak
        heartbeat?.let { heartbeat ->
            // Close the current chapter before the ad break starts.
            endChapter()
            heartbeat.startAdBreak(adBreak)
            // A chapter is matched only when its position equals the ad break start time exactly.
            val chapterToExtend = findChapterForAdBreak(adBreak)
            if (chapterToExtend == null) {
                // No chapter starts at this ad break yet, so a new one is added.
                adBreakIndex += 1
                val assetName = mediaSession?.name ?: DefaultValue.NotAvailable.value
                // The media duration in whole seconds, with 86400 used when there is no asset or
                // duration.
                val duration = (mediaAsset?.duration?.milliseconds?.toDouble(DurationUnit.SECONDS) ?: 86400).toLong()
                chapters += ChapterFactory()
                    .createChapter(
                        adBreakIndex, assetName, adBreak.startTime, duration)
            }
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        inAdBreak = false
        // A break end with no recorded start, or one cleared by restartSession, is ignored, so the
        // tracker never sees a completeAdBreak without its start.
        currentAdBreak?.let {
            // Resume normal heartbeat playback
            currentAdBreak = null
            heartbeat?.let { heartbeat ->
                heartbeat.completeAdBreak(adBreak)
                findChapterForAdBreak(adBreak)?.let {
                    // After a post-roll the content is over, so no chapter is opened again.
                    if (adBreak.positionWithinStream?.type != AdBreakType.PostRoll) {
                        startChapter(it)
                    }
                }
            }
        }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        currentAd = adData
        heartbeat?.startAd(adData, adBreak)
        // Only has an effect if the state was not already PLAYING, for example after a pause.
        adobePlayState = AdobePlayState.PLAYING
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        // The guard lets only the first end of a started ad reach the tracker; the ad passed in is
        // the one completed.
        currentAd?.let {
            currentAd = null
            heartbeat?.completeAd(adData, adBreak)
        }
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        heartbeat?.skipAd(adData, adBreak)
    }

    // Common

    override fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        chapters.clear()
    }

    override fun nativePlayerWillPlay() {
        // Without a tracker, play events change no state at all, not even the paused flag.
        heartbeat?.let { heartbeat ->
            if (paused) {
                heartbeat.resume()
                paused = false
            }
            adobePlayState = AdobePlayState.PLAYING
        }
    }

    override fun nativePlayerWillPause() {
        adobePlayState = AdobePlayState.PAUSED
    }

    override fun nativePlayerIsBuffering() {
        heartbeat?.let {  heartbeat ->
            if (!paused) {
                heartbeat.startBuffer()
                paused = true
            }
        }
    }

    // End of Common

    // Locator

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // The time without SSAI is preferred, so inserted ad time is left out of the content
        // playhead.
        val timeInMilliseconds = currentTimeWithoutSSAIinMillis ?: currentTimeInMillis
        playheadPosition = timeInMilliseconds
        // The position is stored first, but chapter and playhead updates are skipped while
        // buffering.
        if (paused ) return
        // On the first positive time, the chapter containing it is opened; for example, with
        // chapters at 0 and 600000, a time of 700000 opens the second one.
        if (! initialChapterChecked && timeInMilliseconds>0) {
            findChapterAt(timeInMilliseconds)?.let {
                startChapter(it)
                adBreakIndex += 1
            }
            initialChapterChecked = true

        }
        // During an ad break the content playhead is left at its last value.
        if (!inAdBreak) {
            mediaSession?.let{ analyticsKeys ->
                analyticsKeys.playhead = when (analyticsKeys.streamType) {
                    AdobeMediaStreamType.Live, AdobeMediaStreamType.Linear, AdobeMediaStreamType.ExclusiveChannel -> {
                        // Linear content reports the seconds elapsed since midnight
                        val now = kotlinDateProvider.now().time
                        // The epoch time in seconds minus the whole epoch days in seconds; for 1.5
                        // days of milliseconds this gives 129600 - 86400 = 43200.
                        now.milliseconds.toDouble(DurationUnit.SECONDS) - now.milliseconds.toDouble(DurationUnit.DAYS).toInt().days.toDouble(DurationUnit.SECONDS)
                    }
                    AdobeMediaStreamType.Vod, AdobeMediaStreamType.FullEpisodePlayer, AdobeMediaStreamType.Movie, AdobeMediaStreamType.ShortForm, AdobeMediaStreamType.FullEventReplay -> {
                        timeInMilliseconds.milliseconds.toDouble(DurationUnit.SECONDS)
                    }
                }
            }
        }
    }

    override fun sessionWillEnd(reason: PlayerExitReason) {
        heartbeat?.let {
            // The chapter is only closed when playback finished; other exit reasons end the
            // session with the chapter still open.
            if (!playbackEnded) {
                if (reason == PlayerExitReason.Finished) endChapter()
                it.endSession()
            }
            // Set only when a tracker exists, so without one a later call can still end a session.
            playbackEnded = true
        }
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        heartbeat?.seekStart(positionInMs)
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        heartbeat?.seekComplete(positionInMs)
        // close at previous chapter ad open at current chapter
        chapterState?.let { state ->
            state.currentChapter?.let { currentChapter->
                findChapterAt(positionInMs)?.let { bookmarkedChapter ->
                    if (currentChapter.startTime<bookmarkedChapter.startTime) {
                        endChapter()
                        startChapter(bookmarkedChapter)
                    } else if (currentChapter.startTime>bookmarkedChapter.startTime) {
                        endChapter()
                        startChapter(bookmarkedChapter)
                    }
                }

            }
        }

    }

    // End Locator

    // Playback

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        heartbeat?.updateTimedMetadata()
    }

    override fun onSeekOffsetChanged(seekOffset: Int) {
        mediaSession?.seekOffset = seekOffset.toLong()
    }

    override fun updateAssetMetaData(mediaItem: MediaItem?) {
        // The order matters: the old chapter is closed on the old session, then the session is
        // rebuilt, and only then is the new item stored.
        closeCurrentChapter()
        restartSession(mediaItem)
        this.mediaAsset = mediaItem
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        mediaSession?.cdn = failoverCdn
    }

    // End of Playback

    // Session

    override fun getVideoAdsConfiguration(clientData: ClientData) {
        // A null playlist keeps the values stored earlier, while the COPPA flag is always
        // overwritten.
        clientData.playlist?.let {
            videoPlaylist = it.playlistIdentifier ?: DefaultValue.NotAvailable.value
            videoItemNumber = it.positionInPlaylist.toString()
        }
        coppaApplies = clientData.coppaApplies

    }

    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean = when (sessionType) {
        // Only downloads and previews return false; every other content type returns true.
        ContentType.Download, ContentType.Preview -> false
        else -> true
    }

    override fun onSessionStarted(
        contentResponse: PlaybackRequest,
        mediaItem: MediaItem?) {
        // Stored before the tracker is built, so the ad break callbacks can read its duration.
        mediaAsset = mediaItem
        val heartbeatData = PlayerAnalytics(
            mediaItem, contentResponse, playerName,
            deviceContext, obfuscatedProfileId, injector.di
        )
        // The tracker gets the same object that is filled in on the lines below, and
        // buildSessionObject runs only after those fields are set.
        heartbeat = adobeMediaWrapperFactory.createTracker(configuration, heartbeatData)
        // Values stored by getVideoAdsConfiguration are applied here only if that callback ran before
        // this one; they are set after the tracker is created from the same data object.
        heartbeatData.videoPlaylist = videoPlaylist
        heartbeatData.videoItemNumber = videoItemNumber
        heartbeatData.coppaApplies = coppaApplies
        heartbeatData.personaId = obfuscatedPersonaId
        mediaSession = heartbeatData
        heartbeat?.buildSessionObject()
    }
// End of Session

//    Chapters

    private fun startChapter(chapter: ChapterDataProvider) {
        // A second start of the chapter that is already open is dropped; any other chapter
        // replaces the state and its event list.
        if (chapterState?.currentChapter == chapter && chapterState?.trackedEvents?.contains(ChapterEvent.ChapterStart) == true) return // chapter already started
        chapterState = ChapterState(
            currentChapter = chapter,
            trackedEvents = arrayListOf(ChapterEvent.ChapterStart)
        )
        heartbeat?.startChapter(chapter)
        // While buffering, the play state is left alone, so opening a chapter does not resume the
        // tracker.
        if (!paused) {
            adobePlayState = AdobePlayState.PLAYING
        }
    }

    private fun findChapterForAdBreak(adBreak: AdBreakData): ChapterDataProvider? {
        return chapters.firstOrNull {
            it.position.toLong() == adBreak.startTime
        }
    }

    private fun endChapter() {
        // An end is recorded once per chapter state and is a no-op before any chapter has started.
        if (chapterState?.trackedEvents?.contains(ChapterEvent.ChapterEnd) == true) return // chapter already ended

        chapterState?.currentChapter?.let { chapter ->
            chapterState?.trackedEvents?.add(
                ChapterEvent.ChapterEnd
            )
            heartbeat?.completeChapter(chapter)
        }
    }

    private fun closeCurrentChapter() {
        endChapter()
    }

    // End chapters
    private fun findChapterAt(position: Long): ChapterDataProvider? = chapters
        .reversed()
        .firstOrNull { it.position < position }

    /**
     * Restart the session.
     */
    private fun restartSession(mediaItem: MediaItem?) {

        // The open ad and ad break are taken and cleared first, so their later end callbacks are
        // ignored, then they are completed on the old session.
        val adBreak = currentAdBreak
        val ad = currentAd
        currentAd = null
        currentAdBreak = null
        adBreak?.let {
            ad?.let {
                heartbeat?.completeAd(ad, adBreak)
            }

            heartbeat?.completeAdBreak(adBreak)
        }
        // Reset to 0 and then raised to 1, so the restarted session always begins at chapter index
        // 1.
        adBreakIndex = 0

        mediaSession?.updateMediaItem(mediaItem)
        heartbeat?.let { hb ->
            hb.endSession()

            hb.buildSessionObject()
        }

        adBreakIndex += 1

        mediaSession?.chapterIndex = adBreakIndex
        val assetName = mediaSession?.name ?: DefaultValue.NotAvailable.value
        // Uses the new item's duration in seconds, with the same 86400 used if it has none.
        val chapterLength = (mediaItem?.duration?.milliseconds?.toDouble(DurationUnit.SECONDS) ?: 86400).toLong()
        startChapter(
            ChapterFactory()
                .createChapter(
                    adBreakIndex,
                    assetName,
                    playheadPosition,
                    chapterLength
                )
        )
    }

    // Internal Enums and Classes
    class ChapterState(val currentChapter: ChapterDataProvider, var trackedEvents: ArrayList<ChapterEvent>)
    enum class ChapterEvent { ChapterStart, ChapterEnd }
}
