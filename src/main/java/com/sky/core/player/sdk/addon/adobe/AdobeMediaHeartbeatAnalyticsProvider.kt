/*
 * Declares the values a media heartbeat tracker reads when it builds its events. updateSessionData
 * loads session inputs from a playback request and asset metadata. Getters then expose those
 * values, and the paired setters store values that change during playback, such as bitrate, frame
 * rate, dropped frames and playhead. The chapter, ad break and advert builders turn player data
 * into small data classes. The two dictionary builders return string-keyed maps of media
 * information.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData
import model.AssetMetadata
import com.sky.core.player.addon.common.playback.PlaybackRequest

import kotlin.time.Duration

/**
 * Provides data required for tracker events.
 */
interface AdobeMediaHeartbeatAnalyticsProvider {

    /**
     * playoutResponseData has a default of null but assetMetadata has none, so a caller that omits
     * the request must name the assetMetadata argument; assetMetadata may still be passed as null.
     */
    fun updateSessionData(
        playoutResponseData: PlaybackRequest? = null,
        assetMetadata: AssetMetadata?,
    )

    /**********************************************************************************************/
    /*****************************************Data Providers***************************************/
    /**********************************************************************************************/

    fun getApplicationName(): String

    fun getApplicationVersion(): String

    fun getObfuscatedPersonaId(): String

    fun setObfuscatedPersonaId(personaId: String)

    fun getGenre(): String

    fun getChannel(): String

    fun getProgrammeName(): String

    fun getAssetName(): String

    fun getAssetIdentifier(): String

    /**
     * Startup time is exchanged as a Double in seconds, so fractional seconds are kept.
     */
    fun getStartupTimeInSeconds(): Double

    fun setStartupTimeInSeconds(startupTime: Double)

    fun getAssetDurationInSeconds(): Double

    /**
     * Unlike the other time getters, which return Double seconds, this one returns a
     * kotlin.time.Duration.
     */
    fun getPlaybackStartPos(): Duration

    fun getAssetOriginalLanguage(): String

    fun setAssetOriginalLanguage(audioLanguageInEnglish: String)

    fun getAssetType(): AdobeMediaStreamType

    fun setAssetType(assetType: AdobeMediaStreamType)

    fun getAccountSegment(): List<String>

    fun setAccountSegment(accountSegment: List<String>)

    fun getScreen(): AdobeExternalDisplayType

    fun setScreen(externalDisplayType: AdobeExternalDisplayType)

    fun getCoppaApplies(): Boolean

    fun setCoppaApplies(coppaable: Boolean)

    /**
     * Nullable on both the getter and the setter, so null is a valid stored state and not only an
     * absent one.
     */
    fun getCustomProperties(): Map<String, Any>?

    fun setCustomProperties(customProperties: Map<String, Any>?)

    fun getCurrentBitrateInBps(): Long

    fun setCurrentBitrateInBps(bitrate: Long)

    fun getCurrentFps(): Double

    fun setCurrentFps(fps: Double)

    fun getPlayerName(): String

    fun getCurrentDroppedFrames(): Int

    fun setCurrentDroppedFrames(droppedFrames: Int)

    fun getCurrentPlaybackTimeInSeconds(): Double

    fun setCurrentPlaybackTimeInSeconds(playbackTimeInSeconds: Double)

    fun getSubType(): String

    fun getPlaylistIdentifier(): String?

    fun setPlaylistIdentifier(playlistIdentifier: String?)

    /**
     * The position is typed as a String, not a number, and may be null like the playlist
     * identifier.
     */
    fun getPositionInPlaylist(): String?

    fun setPositionInPlaylist(postionInPlaylist: String?)

    /**
     * The companion's STARTING_CHAPTER constant is 1.
     */
    fun getChapterIndex(): Int

    fun setChapterIndex(chapterIndex: Int)

    /*********************************************************************************************/
    /**********************************************Chapters***************************************/
    /*********************************************************************************************/

    fun createChapterData(index: Int, startTime: Long, duration: Duration?): ChapterData

    /**
     * Its properties are var, unlike the val-only AdvertBreakData and AdvertData.
     * createChapterData takes startTime as a Long and a nullable Duration, while this class stores
     * length and startTime as Double.
     */
    data class ChapterData(
        var name: String,
        var position: Int,
        var length: Double,
        var startTime: Double,
    )

    /*********************************************************************************************/
    /***************************************Media Information*************************************/
    /*********************************************************************************************/

    fun buildMediaInformationDictionary(): Map<String, String>

    /**
     * adData defaults to null, so the map can be built without any advert.
     */
    fun buildAdvertMediaInformationDictionary(adData: AdData? = null): Map<String, String>

    /**********************************************************************************************/
    /****************************************Ad Break & Ads Data*************************************/
    /**********************************************************************************************/

    /**
     * Data provider for Adobe Advert Breaks.
     */
    fun buildAdvertBreakDataProvider(adBreak: AdBreakData): AdvertBreakData

    /**
     * position is a String here, whereas AdvertData keeps its position as a Double.
     */
    data class AdvertBreakData(
        val name: String,
        val position: String,
        val startTime: Double,
    )

    /**
     * Data provider for Adobe Adverts.
     */
    fun buildAdvertDataProvider(adData: AdData): AdvertData

    data class AdvertData(
        val name: String,
        val identifier: String,
        val position: Double,
        val length: Double,
    )

    companion object {
        const val UNKNOWN_PROGRAMME_NAME = "Asset"
        const val STARTING_CHAPTER: Int = 1
        /**
         * 24*60*60 evaluates to 86400, the number of seconds in one day, stored as a compile-time
         * Int.
         */
        const val DEFAULT_LINEAR_VIDEO_DURATION: Int = 24*60*60
        /**
         * Date pattern of a two-digit month, a two-digit day and a four-digit year, separated by
         * hyphens.
         */
        const val DATE_FORMAT = "MM-dd-yyyy"
        /**
         * In standard date format patterns, EEEE yields the full name of the weekday.
         */
        const val DAY_OF_THE_WEEK = "EEEE"
    }
}
