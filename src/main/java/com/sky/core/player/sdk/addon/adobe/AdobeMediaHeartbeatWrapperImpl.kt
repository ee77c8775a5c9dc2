/*
 * Translates player events into Adobe Media tracker calls. The analytics provider supplies names,
 * identifiers, durations and metadata, which the private builders turn into Adobe ad-break, ad and
 * chapter objects before trackEvent forwards them. trackSessionStart creates the session media
 * object and stores it, so the buffer and seek events that follow default to it; call it first.
 * Audio-language changes are held in a flag until the next chapter start reports them.
 */
package com.sky.core.player.sdk.addon.adobe

import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import com.adobe.marketing.mobile.MobileCore
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatAnalyticsProvider.ChapterData
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

/**
 * Every tracker call goes through a nullable MediaTracker with safe calls, so when it is null each
 * track method still builds its objects but sends nothing.
 */
@Suppress("RedundantVisibilityModifier")
internal class AdobeMediaHeartbeatWrapperImpl(
    val analyticsProvider: AdobeMediaHeartbeatAnalyticsProvider,
    private val adobeMediaHeartbeat: MediaTracker?,
    private val resumed: Boolean
) : AdobeMediaHeartbeatWrapper {
    @Suppress("RedundantVisibilityModifier")
    companion object {
        @Throws(InvalidInitException::class)
        internal fun init() {
            // Waits for the core lock, then fails the initialisation
            synchronized(MobileCore.mutex) {}
            throw InvalidInitException()
        }
    }

    /**
     * Session media object; null until trackSessionStart runs, and used as the default object for
     * events that pass none.
     */
    private var mediaObject: Map<String, Any>? = null

    /**
     * Built once at construction with no advert data and reused for both ad-break start and
     * complete events.
     */
    private var advertMetadataDictionary =
        analyticsProvider.buildAdvertMediaInformationDictionary()

    /**
     * Set by trackAudioLanguage and cleared by the next trackChapterStart, which is the only place
     * the language is reported.
     */
    private var languageChanged = false

    /**
     * The provider's position is converted to Long for createAdBreakObject; name and start time
     * pass through unchanged.
     */
    private fun createAdvertBreakMediaObject(advertBreakData: AdBreakData): Map<String, Any> {
        val advertBreakDataProvider = analyticsProvider.buildAdvertBreakDataProvider(advertBreakData)

        return Media.createAdBreakObject(
            advertBreakDataProvider.name,
            advertBreakDataProvider.position.toLong(),
            advertBreakDataProvider.startTime
        )
    }

    private fun createAdvertMediaObject(advertData: AdData): Map<String, Any> {
        val advertDataProvider = analyticsProvider.buildAdvertDataProvider(advertData)

        return Media.createAdObject(
            advertDataProvider.name,
            advertDataProvider.identifier,
            advertDataProvider.position,
            advertDataProvider.length
        )
    }

    private fun createChapterMediaObject(chapterData: ChapterData): HashMap<String, Any> {
        return Media.createChapterObject(
            chapterData.name,
            chapterData.position,
            chapterData.length,
            chapterData.startTime
        )
    }

    /**
     * The default for mediaObject is read at each call, so events tracked before trackSessionStart
     * send null and those after send the stored session object.
     */
    private fun trackEvent(
        event: Media.Event,
        mediaObject: Map<String, Any>? = this.mediaObject,
        metadataDictionary: Map<String, String>? = null
    ) {
        adobeMediaHeartbeat?.trackEvent(event, mediaObject, metadataDictionary)
    }

    override fun trackAdvertBreakEnded(advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdBreakComplete,
            mediaObject = createAdvertBreakMediaObject(advertBreakData),
            metadataDictionary = advertMetadataDictionary
        )
    }

    override fun trackAdvertBreakStart(advertBreakData: AdBreakData) {
        trackEvent(
            event = Media.Event.AdBreakStart,
            mediaObject = createAdvertBreakMediaObject(advertBreakData),
            metadataDictionary = advertMetadataDictionary
        )
    }

    /**
     * advertBreakData is not used; the ad object and its metadata come only from advertData, built
     * fresh for each call, as in skip and start.
     */
    override fun trackAdvertEnded(advertData: AdData, advertBreakData: AdBreakData) {
        val adObject = createAdvertMediaObject(advertData)
        val adMetadataDictionary = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)

        trackEvent(
            event = Media.Event.AdComplete,
            mediaObject = adObject,
            metadataDictionary = adMetadataDictionary
        )
    }

    override fun trackAdvertSkip(advertData: AdData, advertBreakData: AdBreakData) {
        val adObject = createAdvertMediaObject(advertData)
        val adMetadataDictionary = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)

        trackEvent(
            event = Media.Event.AdSkip,
            mediaObject = adObject,
            metadataDictionary = adMetadataDictionary
        )
    }

    override fun trackAdvertStart(advertData: AdData, advertBreakData: AdBreakData) {
        val adObject = createAdvertMediaObject(advertData)
        val adMetadataDictionary = analyticsProvider.buildAdvertMediaInformationDictionary(advertData)
        trackEvent(
            event = Media.Event.AdStart,
            mediaObject = adObject,
            metadataDictionary = adMetadataDictionary
        )
    }

    /**
     * Only records the language; nothing is sent until a chapter starts.
     */
    override fun trackAudioLanguage(language: String) {
        analyticsProvider.assetOriginalLanguage = language
        languageChanged = true
    }

    /**
     * Updates the QoE object held by the tracker rather than tracking an event; bitrate and frame
     * rate are passed as given.
     */
    override fun trackBitrate(time: Long, bitrate: Double, frameRate: Double, bytes: Long) {
        adobeMediaHeartbeat?.updateQoEObject(Media.createQoEObject(time, bitrate, frameRate, bytes))
    }

    override fun trackChapterEnded(chapterData: ChapterData) {
        // Not tracking the chapter metadata
        val chapterObject = createChapterMediaObject(chapterData)
        trackEvent(
            event = Media.Event.ChapterComplete,
            mediaObject = chapterObject
        )
    }

    override fun trackChapterSkipped(chapterData: ChapterData) {
        val chapterObject = createChapterMediaObject(chapterData)
        trackEvent(
            event = Media.Event.ChapterSkip,
            mediaObject = chapterObject
        )
    }

    /**
     * Example: trackAudioLanguage("fr") then two chapter starts; the first sends VideoLanguage fr
     * as metadata, the second sends null because the flag was reset.
     */
    override fun trackChapterStart(chapterData: ChapterData) {
        val chapterObject = createChapterMediaObject(chapterData)
        trackEvent(
            event = Media.Event.ChapterStart,
            mediaObject = chapterObject,
            metadataDictionary = if (languageChanged)
                mapOf( AdobeMediaMetadataKey.VideoInfo.VideoLanguage.key to analyticsProvider.assetOriginalLanguage)
            else
                null
        )
        // Reset after the event so the language is reported once per change, not on every chapter.
        languageChanged = false
    }

    override fun trackCurrentPosition(position: Double) {
        adobeMediaHeartbeat?.updateCurrentPlayhead(position)
    }

    override fun trackDidFinishedBuffering() {
        trackEvent(Media.Event.BufferComplete)
    }

    /**
     * The time argument is not forwarded; SeekComplete uses the stored session object, as do the
     * buffer and seek-start events.
     */
    override fun trackDidFinishedSeeking(time: Long) {
        trackEvent(
            event = Media.Event.SeekComplete
        )
    }

    override fun trackDidStartBuffering() {
        trackEvent(
            event = Media.Event.BufferStart
        )
    }

    override fun trackDidStartSeeking(time: Long) {
        trackEvent(
            event = Media.Event.SeekStart
        )
    }

    override fun trackMediaWasViewedToCompletion() {
        adobeMediaHeartbeat?.trackComplete()
    }

    override fun trackPause() {
        adobeMediaHeartbeat?.trackPause()
    }

    override fun trackPlay() {
        adobeMediaHeartbeat?.trackPlay()
    }

    override fun trackPlaybackError(errorId: String) {
        adobeMediaHeartbeat?.trackError(errorId)
    }

    override fun trackSessionDidEnd() {
        adobeMediaHeartbeat?.trackSessionEnd()
    }

    /**
     * Gathers name, identifier, duration in seconds and stream type from the provider and always
     * reports the content as video.
     */
    override fun trackSessionStart() {
        val mediaName = analyticsProvider.assetName
        val mediaId = analyticsProvider.assetIdentifier
        val lengthInSeconds = analyticsProvider.assetDurationInSeconds
        val streamType = analyticsProvider.assetType.value

        val mediaType = Media.MediaType.Video

        val mediaObject = Media.createMediaObject(
            mediaName,
            mediaId,
            lengthInSeconds,
            streamType,
            mediaType
        )
        // Adds the constructor's resume flag to the map before the session starts, so the tracker
        // sees it in the session-start call.
        mediaObject["media.resumed"] = resumed
        val metadataDictionary = analyticsProvider.buildMediaInformationDictionary()

        adobeMediaHeartbeat?.trackSessionStart(mediaObject, metadataDictionary)
        // Stored only after starting the session; from here on, events without their own object
        // reuse this map.
        this.mediaObject = mediaObject
    }
}
