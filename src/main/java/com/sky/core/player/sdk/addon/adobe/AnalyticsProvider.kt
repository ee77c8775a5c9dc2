package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem

/**
 * Single source for tracker and heartbeat delegate values. Getters are read at each call, except
 * where a caller keeps the result.
 */
interface AnalyticsProvider {

    /**
     * An empty companion lets extension members be declared on AnalyticsProvider.Companion.
     */
    companion object

    /**
     * Represents data about an ad break.
     */
    data class AdvertBreakDataProvider(val name: String, val position: String, val startTime: Double)

    /**
     * Represents data about an advertisement.
     */
    data class AdvertDataProvider(val name: String, val identifier: String, val position: Double, val length: Double)

    /**
     * Represents data about a chapter.
     */
    data class ChapterDataProvider(var name: String, var position: Int, var length: Double, var startTime: Double)

    /**
     * Converts a given [AdBreakData] object into an [AdvertBreakDataProvider] object.
     *
     * @param adBreakData An instance of [AdBreakData].
     * @return [AdvertBreakDataProvider] The converted [AdvertBreakDataProvider] object.
     */
    fun toAdvertBreakProvider(adBreakData: AdBreakData): AdvertBreakDataProvider

    /**
     * Converts a given [AdData] object into an [AdvertDataProvider] object.
     *
     * @param adData The [AdData] instance to be converted.
     * @return The converted [AdvertDataProvider] instance.
     */
    fun toAdvertProvider(adData: AdData): AdvertDataProvider


    var bitrate: Int

    fun updateMediaItem(mediaItem: MediaItem?)

    /**
     * Becomes the first argument of the QoS object built on every heartbeat request.
     */
    var startupTime: Long

    val fps: Double
    /**
     * The current player's frames per second.
     */
    val framesPerSecond: Double
    /**
     * The current player's dropped frames.
     */
    val droppedFrames: Int
    /**
     * Gets the current playhead or playback time for the video being tracked.
     */
    var playhead: Double
    /**
     * Read once, like channel and playerName, when the heartbeat config is built. Later changes do
     * not reach that config.
     */
    val appVersion: String
    /**
     * The current media's duration.
     */
    val duration: Double
    /**
     * Unique identifier for the video being tracked.
     */
    val identifier: String
    /**
     * Name for the video being tracked.
     */
    val name: String
    /**
     * Type of stream to be tracked.
     */
    val streamType: AdobeMediaStreamType
    /**
     * Sets the type of stream to be tracked.
     */
    fun setStreamType(streamType: String?)

    /**
     * Adobe's available channel.
     */
    val channel: String
    /**
     * Name of the player being tracked.
     */
    val playerName: String
    /**
     * Metadata for the media being tracked.
     */
    val sessionMetadata: Map<String, String>
    /**
     * Metadata for the ad being tracked.
     */
    val adMetadata: Map<String, String>
}
