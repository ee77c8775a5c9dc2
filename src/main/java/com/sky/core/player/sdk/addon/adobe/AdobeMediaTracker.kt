package com.sky.core.player.sdk.addon.adobe

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaObject
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

/**
 * Content events reuse the stored session object. Ad, ad break and chapter events build a new
 * object on each call.
 */
class AdobeMediaTracker(
    private val analyticsProvider: AnalyticsProvider,
    private val adobeMediaHeartbeat: MediaHeartbeat
) : AdobeTracker {

    /**
     * Read from the provider once, at construction. Ad break start, break complete, ad complete
     * and skip send this value, while startAd reads the provider again.
     */
    private var adMetadata = analyticsProvider.adMetadata
    /**
     * Null until buildSessionObject runs, so seek, buffer and timed metadata events sent earlier
     * carry null.
     */
    private var mediaObject: MediaObject? = null

    // Builds an Adobe Media Object based on the content being played.
    private fun createSessionObject(): MediaObject {
        // Duration and stream type are read at session start. streamType.value supplies strings
        // such as "vod" or "live".
        return MediaHeartbeat.createMediaObject(
            analyticsProvider.name,
            analyticsProvider.identifier,
            analyticsProvider.duration,
            analyticsProvider.streamType.value,
            MediaHeartbeat.MediaType.Video
        )
    }

    // Starts a new session with the provided session object and metadata.
    override fun buildSessionObject() {
        val currentMediaObject = createSessionObject()
        adobeMediaHeartbeat.trackSessionStart(currentMediaObject, analyticsProvider.sessionMetadata)
        // Assigned only after trackSessionStart returns, so if that call throws, the previous
        // object is kept.
        mediaObject = currentMediaObject
    }

    // Creates a new ad break object based on the provided AdBreakData.
    private fun createAdBreakObject(adBreakData: AdBreakData): MediaObject {
        val advertBreakDataProvider = analyticsProvider.toAdvertBreakProvider(adBreakData)
        // position is a String, and toLong throws NumberFormatException unless it is a whole
        // number. For example "2" gives 2, but "2.0" throws.
        return MediaHeartbeat.createAdBreakObject(
            advertBreakDataProvider.name,
            advertBreakDataProvider.position.toLong(),
            advertBreakDataProvider.startTime
        )
    }

    // Starts a new ad break with the provided ad break object.
    override fun startAdBreak(advertBreakData: AdBreakData) {
        val breakObject = createAdBreakObject(advertBreakData)
        sendEvent(MediaHeartbeat.Event.AdBreakStart, breakObject, adMetadata)
    }

    // Creates a new ad object based on the provided AdData.
    private fun createAdObject(adData: AdData): MediaObject {
        val advertDataProvider = analyticsProvider.toAdvertProvider(adData)
        // position is a Double truncated by toLong, so 2.9 becomes 2.
        return MediaHeartbeat.createAdObject(
            advertDataProvider.name,
            advertDataProvider.identifier,
            advertDataProvider.position.toLong(),
            advertDataProvider.length
        )
    }

    // Starts a new ad within an ad break with the provided ad object.
    override fun startAd(advertData: AdData, advertBreakData: AdBreakData) {
        val metadata = analyticsProvider.adMetadata
        sendEvent(MediaHeartbeat.Event.AdStart, createAdObject(advertData), metadata)
    }

    // Indicates the beginning of a seek action.
    override fun seekStart(position: Long) {
        sendEvent(MediaHeartbeat.Event.SeekStart, mediaObject)
    }

    // Ends the current session.
    override fun endSession() {
        // The stored mediaObject is not cleared here. It keeps its value until the next
        // buildSessionObject.
        adobeMediaHeartbeat.trackSessionEnd()
    }

    // Signals the completion of an ad break.
    override fun completeAdBreak(advertBreakData: AdBreakData) {
        // Rebuilt from the break data rather than reused, so matching AdBreakData yields the same
        // name, position and start time as the start event.
        val breakObject = createAdBreakObject(advertBreakData)
        sendEvent(MediaHeartbeat.Event.AdBreakComplete, breakObject, adMetadata)
    }

    // Signals the completion of an ad within an ad break.
    override fun completeAd(advertData: AdData, advertBreakData: AdBreakData) {
        sendEvent(MediaHeartbeat.Event.AdComplete, createAdObject(advertData), adMetadata)
    }

    // Indicates the successful completion of a seek action.
    override fun seekComplete(position: Long) {
        sendEvent(MediaHeartbeat.Event.SeekComplete, mediaObject)
    }

    // Indicates the video is playing.
    override fun resume() {
        adobeMediaHeartbeat.trackPlay()
    }

    // Indicates a skip action during an ad.
    override fun skipAd(advertData: AdData, advertBreakData: AdBreakData) {
        sendEvent(MediaHeartbeat.Event.AdSkip, createAdObject(advertData), adMetadata)
    }

    // Indicates the video playback is paused.
    override fun pause() {
        adobeMediaHeartbeat.trackPause()
    }

    // Indicates that the media player started a buffering event.
    override fun startBuffer() {
        sendEvent(MediaHeartbeat.Event.BufferStart, mediaObject)
    }

    // Indicates that the media player ended a buffering event.
    override fun completeBuffer() {
        sendEvent(MediaHeartbeat.Event.BufferComplete, mediaObject)
    }

    // Indicates that the media player updated metadata defined by the media stream within a timed metadata stream.
    override fun updateTimedMetadata() {
        sendEvent(MediaHeartbeat.Event.TimedMetadataUpdate, mediaObject)
    }

    // Initiates tracking of a chapter event.
    override fun startChapter(chapterData: AnalyticsProvider.ChapterDataProvider) {
        val convertedEvent = chapterData.toChapterEvent()
        sendEvent(MediaHeartbeat.Event.ChapterStart, convertedEvent)
    }

    // Completes the tracking of a chapter event.
    override fun completeChapter(chapterData: AnalyticsProvider.ChapterDataProvider) {
        val convertedEvent = chapterData.toChapterEvent()
        sendEvent(MediaHeartbeat.Event.ChapterComplete, convertedEvent)
    }

    // Converts the ChapterDataProvider to a MediaObject for event tracking.
    private fun AnalyticsProvider.ChapterDataProvider.toChapterEvent(): MediaObject {
        // The Int position is widened to Long. Length and start time pass through unchanged.
        return MediaHeartbeat.createChapterObject(
            this.name,
            this.position.toLong(),
            this.length,
            this.startTime
        )
    }

    // Sends an event with the specified type and associated media object.
    private fun sendEvent(event: MediaHeartbeat.Event, mediaObject: MediaObject?, metadata: Map<String, String>? = null) {
        // metadata defaults to null, so seek, buffer, timed metadata and chapter events carry no
        // metadata map.
        adobeMediaHeartbeat.trackEvent(event, mediaObject, metadata)
    }
}
