/*
 * Declares the per-session playback options that a concrete subclass supplies, such as start
 * behaviour, language and subtitle preferences, buffering and live-edge thresholds, advertising
 * overrides and manifest query parameters. Most are read-only, but autoPlay, startMuted,
 * downloadedAssetInfoFilePath, advertisingStrategyOverride and bufferingLimitInMilliseconds are
 * vars and can be reassigned after construction. toCommonSessionOptions converts the options into
 * AddonSettings, and getSessionBufferingTimeout weighs the session's buffering limit against the
 * SDK-wide configuration.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.subtitles.SubtitleAppearance

import common.AddonSettings
import common.AdvertisingConfig

/**
 * Base session configuration options.
 */
public abstract class BaseSessionOptions {

    public abstract var autoPlay: Boolean
    public abstract var startMuted: Boolean
    public abstract val enableAdsOnPause: Boolean
    public abstract var downloadedAssetInfoFilePath: String?
    public abstract val preferredAudioLang: List<String>?
    public abstract val preferredSubtitleLang: List<String>?
    public abstract val startPositionInMilliseconds: Long?
    public abstract var advertisingStrategyOverride: AdvertisingConfig?
    public abstract val displayAddonsConfigurationOverride: DisplayAddonsConfiguration?
    public abstract val originalManifestUrlQueryParams: Map<String,String>
    public abstract val enhancedBookmarkingInterval: Long?
    public abstract val extendedDVRWindow: Boolean
    public abstract val minimumBufferDurationToBeginPlayback: Int?
    public abstract val minimumBufferDuringStreamPlayback: Int?
    public abstract val maxVideoFormat: MaxVideoFormat
    public abstract val startWithDebugVideoViewVisible: Boolean
    /**
     * A null value means the session sets no limit of its own, and getSessionBufferingTimeout then
     * uses the configuration's limit.
     */
    public abstract var bufferingLimitInMilliseconds: Long?
    public abstract val sessionRetryRateLimitInMilliseconds: Long?
    public abstract val livePrerollEnabled: Boolean
    public abstract val livePrerollBufferingEventDelayMs: Long
    public abstract val stallThresholdInMilliseconds: Long
    public abstract val usesManifestManipulator: Boolean
    public abstract val liveEdgeToleranceMilliseconds: Long
    public abstract val requestPlayerAnimation: Boolean
    public abstract val journeyContext: JourneyContext?
    public abstract val startingBitRate: Int?
    public abstract val preferredSubtitleFormatType: TextTrackFormatType?
    public abstract val subtitleAppearance: SubtitleAppearance?
    public abstract val supportedColorSpaces: List<OVP.VideoColorSpace>

    public abstract val ssaiModifiedManifestUrlQueryParams: Map<String, String>
    public abstract fun toCommonSessionOptions(): AddonSettings

    /**
     * The elvis operator replaces only null. For example, a null session limit with a
     * configuration limit of 60000 gives 60000, while a session limit of 0 gives 0 even when the
     * configuration holds 60000, so the session can turn the timeout off by itself.
     */
    internal fun getSessionBufferingTimeout(configuration: Configuration): Long =
        bufferingLimitInMilliseconds ?: configuration.bufferingLimitInMilliseconds
}
