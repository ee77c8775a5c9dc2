package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import kotlin.time.Duration.Companion.milliseconds

/**
 * Configuration provided for a Media Session.
 *
 * @property autoPlay If true, when the asset is ready, playback will begin automatically.
 * @property startMuted If true, when the asset is ready, playback will begin with the audio muted.
 * @property preferredAudioLang Language preference for audio tracks.
 * @property preferredSubtitleLang Language preference for text tracks.
 * @property startPositionInMilliseconds Offset in milliseconds for where we should start playback from.
 * @property startingBitRate Desired starting bitrate for video.
 * @property minimumBufferDurationToBeginPlayback Minimum duration of a media stream which needs to be available before playback may begin.
 * @property minimumBufferDuringStreamPlayback Minimum buffer duration during stream playback.
 * @property enableClientSideAdInsertion Play with on the device VAST ads.
 * @property enableAdsOnPause Enable ads on pause.
 * @property subtitleAppearance  - Client side appearance parameters of subtitles.
 * @property requestPlayerAnimation Request that the we return a player animation file.
 * @property displayAddonsConfigurationOverride Override Display Ad addons configuration(i.e. Toggling Ad UI and Clickthrough)
 * @property liveEdgeToleranceMilliseconds Liveedge tolerance in ms.
 * @property stallThresholdInMilliseconds The duration of uninterrupted buffering. If reached the timeline manager will be informed.
 * @property startWithDebugVideoViewVisible The debug video view will be visible on playback.
 * @property manifestUrlQueryParams URL query params.
 * @property extendedDVRWindow Flag for an extended DVR window.
 * @property bufferingLimitInMilliseconds Max limit(milliseconds) allowed after liveedge for a live asset.
 */
data class SessionOptions(

    var autoPlay: Boolean = true,

    var startMuted: Boolean = false,

    val preferredAudioLang: List<String>? = null,

    val preferredSubtitleLang: List<String>? = null,

    val startPositionInMilliseconds: Long? = null,

    val startingBitRate: Int? = 700000,

    val minimumBufferDurationToBeginPlayback: Int? = null,

    val minimumBufferDuringStreamPlayback: Int? = null,

    val enableClientSideAdInsertion: Boolean = true,

    val enableAdsOnPause: Boolean = true,

    val requestPlayerAnimation: Boolean = false,

    val subtitleAppearance: SubtitleAppearance? = null,

    val displayAddonsConfigurationOverride: DisplayAddonsConfiguration? = null,

    val liveEdgeToleranceMilliseconds: Long = 40.milliseconds.inWholeMilliseconds,

    val stallThresholdInMilliseconds: Long = 10000,

    val startWithDebugVideoViewVisible: Boolean = false,

    val manifestUrlQueryParams: Map<String, String> = emptyMap(),

    val extendedDVRWindow: Boolean = false,

    override var bufferingLimitInMilliseconds: Long? = null,
) : DurationSource() {
    /**
     * Maps only the two ad flags into the addon-facing options: enableClientSideAdInsertion
     * becomes advertisingEnabled and enableAdsOnPause becomes isAdsOnPauseEnabled. Both default to
     * true, so addons see ads enabled unless the caller turns them off. Every other field,
     * including the mutable autoPlay, startMuted and bufferingLimitInMilliseconds, is left out, so
     * changing those never reaches addons through this object.
     */
    fun toAddonOptions(): CommonSessionOptions = CommonSessionOptions(
        advertisingEnabled = enableClientSideAdInsertion,
        isAdsOnPauseEnabled = enableAdsOnPause,
    )
}
