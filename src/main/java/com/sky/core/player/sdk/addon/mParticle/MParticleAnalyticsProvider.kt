/*
 * Defines what an mParticle analytics source must expose: mutable session, asset and video fields,
 * plus builders that turn them into string maps or key objects for video, ad break, ad and
 * milestone events. The shared constants include date-time format patterns and fixed field values.
 */
package com.sky.core.player.sdk.addon.mParticle

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.playback.ContentType

interface MParticleAnalyticsProvider {

    companion object Companion {
        const val DEFAULT_VIDEO_DURATION = -1L
        const val CONTENT_TYPE_VIDEO = "Video"
        /**
         * Standard date-format pattern: two-digit month, two-digit day and four-digit year, joined
         * by hyphens.
         */
        const val DATE_FORMAT = "MM-dd-yyyy"
        /**
         * EEEE gives the full weekday name, HH the hour on a 24-hour clock (00 to 23) and mm the
         * minute (00 to 59).
         */
        const val DAY_OF_THE_WEEK = "EEEE"
        const val MINUTE = "mm"
        const val HOUR = "HH"
        const val AD_POD_BREAK_LOCATION = "midroll"
        const val MEDIA_CONTENT_COMPLETE_LIMIT = 95
    }

    var appName: String
    var appVersion: String
    var asset: String
    var bookmark: Long?
    var channel: String
    var contentType: ContentType?
    var duration: Long?
    var episodeName: String
    var episodeNumber: Int?
    var firstAirDate: String
    var genre: String
    var mediaId: String?
    var mpStreamType: MPStreamType?
    var mparticleID: String?
    var mvtOptimizely: String
    var name: String?
    var personaID: String
    var platform: String
    var playbackType: ContentType
    var playerName: String
    var playerVersion: String
    var seasonFinale: Boolean?
    var streamId: String
    var streamType: StreamType?
    var subType: String
    var videoCuration: String
    var videoDate: String
    var videoItemNumber: Int?
    var videoSeason: Int?
    var videoPlaylist: String
    var videoProgram: String
    var videoDay: String
    var videoLeague: String
    var videoMinute: String
    var videoHour: String
    var videoDigitalDate: String
    var videoGTM: String
    var videoExperience: String
    var videoTimeZone: String
    var videoNetwork: String
    var videoStatus: String
    var videoSport: String
    var videoInitiate: String
    var videoSeasonName: String

    /**
     * All values are typed String, so implementations must turn numbers, flags and dates into
     * text.
     */
    fun buildVideoDictionary(): Map<String, String>
    /**
     * The ad break argument defaults to null; the pair holds the key object together with its
     * string map.
     */
    fun buildAdBreakInfo(
        adBreak: AdBreakData? = null
    ): Pair<MParticleKeys.AdBreakInfo, Map<String, String>>

    fun buildAdInfo(
        adData: AdData? = null
    ): MParticleKeys.AdInfo

    fun buildMilestone(milestoneEvent: Long): Map<String, String>
}
