/*
 * Turns player and session callbacks into updated CommonData values for Conviva reporting. Each
 * override hands its arguments to dispatch with a fixed id and casts the result back to
 * CommonData. dispatchLocal reduces the ids that reach it to an index and branches on it. Some
 * branches call the interface defaults through super, some return a modified copy of the given
 * CommonData, and some compute helper values such as an encoding string, error metadata, a
 * duration in seconds, a live check, a rounded float or a chosen URL. Indexes with no branch here
 * are passed to dispatchNext.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.data.CommonSessionOptions
import ij.AdvertisingConfig
import ij.AdvertisingSettings
import com.sky.core.player.addon.common.ads.MediaItem
import ij.ConfigValues
import ij.ContentSource
import ij.DispatchKeys
import ij.MediaSource2
import ij.MediaTrack
import ij.PlainContentSource
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import ij.SessionItem2
import ij.SsaiContentSource
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.data.ClientData
import kotlin.math.round
import kotlin.ranges.ClosedRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class CommonConvivaMetadataAdapter : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData> {
    // Routes handler ids to their implementations; ids not handled here go on to the next table.
    private fun dispatchLocal(id: Int, vararg args: Any?): Any? {
        // The id is reduced modulo a value derived at runtime from DispatchKeys, so different ids
        // with the same remainder share a branch. A negative id gives a negative remainder in
        // Kotlin, which matches no branch here.
        val index = id % (0xde86398d.toInt() xor DispatchKeys.value())
        // dispatchNext is handed the reduced index, not the original id, so the next table must
        // branch on the same remainders.
        return when (index) {
            // Indexes 51 to 56 call the interface's default implementation through super, so any
            // override in this class is bypassed.
            51 -> super.onSessionVideoStartUpTimeGathered(args[0] as CommonData, args[1] as List<Nothing>)
            52 -> super.onStartupMilestone(args[0] as CommonData, args[1] as StartupMilestone)
            53 -> super.onStartupOptionsChanged(args[0] as CommonData, args[1] as Map<String, Any>)
            54 -> super.onTimedMetaData(args[0] as CommonData, args[1] as CommonTimedMetaData)
            55 -> super.onUserInputWaitEnd(args[0] as CommonData)
            56 -> super.onUserInputWaitStart(args[0] as CommonData)
            // Only userMetadata is replaced; every other field of the copy keeps its old value.
            57 -> {
                val data = args[0] as CommonData
                val userMetadata = args[1] as ClientData
                data.copy(userMetadata = userMetadata)
            }
            58 -> {
                val data = args[0] as CommonData
                val currentTime = args[1] as Long
                data.copy(currentPlaybackTime = currentTime)
            }
            59 -> super.playbackCurrentTimeChangedWithoutSSAI(args[0] as CommonData, args[1] as Long)
            60 -> super.seekableRangeChanged(args[0] as CommonData, args[1] as ClosedRange<Long>)
            // Indexes 61 and 62 take the same arguments and differ only in the boolean passed to
            // updateAfterStart: true for 61 and false for 62.
            61 -> updateAfterStart(
                args[0] as CommonData,
                args[1] as PlaybackRequest,
                args[2] as MediaItem?,
                true,
            )
            62 -> updateAfterStart(
                args[0] as CommonData,
                args[1] as PlaybackRequest,
                args[2] as MediaItem?,
                false,
            )
            63 -> super.sessionFailedToRetry(args[0] as CommonData, args[1] as CommonPlayerError)
            64 -> super.sessionWillEnd(args[0] as CommonData)
            // The error is converted by toConvivaPlayerError, then always marked non-fatal,
            // whatever the conversion set.
            65 -> {
                val data = args[0] as CommonData
                val error = args[1] as CommonPlayerError
                data.copy(playerError = toConvivaPlayerError(error).copy(isFatal = false))
            }
            // The asset and both durations are written in one copy so they cannot disagree. A null
            // asset sets both durations to null, and encodingDetails is computed with no playback
            // request.
            66 -> {
                val data = args[0] as CommonData
                val assetMetadata = args[1] as MediaItem?
                data.copy(
                    assetMetadata = assetMetadata,
                    durationInSeconds = assetMetadata?.let { getDurationInSeconds(it) },
                    durationInMilliseconds = assetMetadata?.durationMs,
                    encodingDetails = encodingInfo(null, assetMetadata),
                )
            }
            67 -> super.shouldSessionEnd(args[0] as CommonData)
            68 -> super.skipCurrentAdBreak(args[0] as CommonData)
            69 -> super.updateAdvertisingConfiguration(
                args[0] as CommonData,
                args[1] as AdvertisingConfig,
                args[2] as AdvertisingSettings,
            )
            70 -> super.updateAssetMetadata(args[0] as CommonData, args[1] as MediaItem)
            71 -> super.updatePrefetchStage(args[0] as CommonData, args[1] as PrefetchStage)
            // Returns null when the request, its asset or the asset's format is missing. For
            // example, container TS, video H264, audio AAC, drm NONE, resolution HD and no
            // MediaItem give "TS|H264|AAC|NONE|HD|UNKNOWN".
            74 -> {
                val playoutResponseData = args[0] as PlaybackRequest?
                val assetMetadata = args[1] as MediaItem?
                val format = playoutResponseData?.asset?.format
                if (format == null) {
                    null
                } else {
                    "${format.container}|${format.videoCodec}|${format.audioCodec}|${format.drm}|${format.resolution}|" +
                        (assetMetadata?.videoFormat ?: "UNKNOWN")
                }
            }
            // Builds "code - domain - message" with an empty map. For example, code 12, domain
            // "net" and message "timeout" give "12 - net - timeout". A null message is
            // interpolated as the text "null".
            75 -> {
                val error = args[0] as AddonError
                ConvivaMetadata.AddonErrorMetadata(
                    "${error.code()} - ${error.domain()} - ${error.message}",
                    emptyMap(),
                )
            }
            // Conversion to whole seconds truncates, so 90500 ms becomes 90. A null durationMs
            // yields null instead of zero.
            76 -> (args[0] as MediaItem).durationMs?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds
            // True only for Download; every other content type gives false.
            77 -> (args[0] as ContentType) == ContentType.Download
            // This when has no else branch, so a new ContentType value fails to compile here
            // until it is placed on one side.
            78 -> when (args[0] as ContentType) {
                ContentType.Linear,
                ContentType.LiveStb,
                ContentType.SingleLiveEvent,
                -> true
                ContentType.Vod,
                ContentType.VodStb,
                ContentType.Preview,
                ContentType.Clip,
                ContentType.FullEventReplay,
                ContentType.Download,
                -> false
            }
            79 -> {
                val value = args[0] as Float
                // The factor is reconstructed from ConfigValues bits at runtime and is used as a
                // scale.
                val factor = Float.fromBits(ConfigValues.value() xor 0xe306db27.toInt())
                // Scaling, rounding and scaling back snaps the value to the nearest multiple of
                // 1/factor. kotlin.math.round sends exact halves to the even neighbour.
                round(value * factor) / factor
            }
            80 -> {
                // Picks between the source's url and alternateUrl by looking at the scheme of url.
                val contentSource = args[0] as ContentSource
                val url = contentSource.url()
                // Only a non-empty scheme followed by a non-empty remainder counts as a scheme.
                val scheme = url.takeIf { it.contains("://") }
                    ?.takeIf { it.substringAfter("://").isNotEmpty() }
                    ?.substringBefore("://")
                    ?.takeIf { it.isNotEmpty() }
                val host = url.takeIf { scheme != null }
                    ?.substringAfter("://")
                    ?.substringBefore("?")
                    ?.substringBefore("/")
                val path = host?.let { url.substringAfter(it).substringAfter("/").substringBefore("?") }
                val query = url.takeIf { it.contains("?") && host != null }?.substringAfter("?")
                if (scheme?.startsWith("http") == true) contentSource.url() else contentSource.alternateUrl()
            }
            // The when has no else, yet compiles as an expression, so these two subtypes cover
            // every ContentSource. Plain sources return their url directly, and SSAI sources go
            // through ssaiContentStringUrl.
            81 -> when (val contentSource = args[0] as ContentSource) {
                is PlainContentSource -> contentSource.url()
                is SsaiContentSource -> ssaiContentStringUrl(contentSource)
            }
            // From here on, branches call this class's own methods through normal virtual
            // dispatch, so overrides in this class apply. This differs from indexes 51 to 56,
            // which reach the super defaults.
            5160 -> onSessionVideoStartUpTimeGathered(args[0] as CommonData, args[1] as List<Nothing>)
            5191 -> onStartupMilestone(args[0] as CommonData, args[1] as StartupMilestone)
            5193 -> onStartupOptionsChanged(args[0] as CommonData, args[1] as Map<String, Any>)
            5231 -> onTimedMetaData(args[0] as CommonData, args[1] as CommonTimedMetaData)
            5294 -> onUserInputWaitEnd(args[0] as CommonData)
            5295 -> onUserInputWaitStart(args[0] as CommonData)
            5296 -> onUserMetadataReceived(args[0] as CommonData, args[1] as ClientData)
            5450 -> playbackCurrentTimeChanged(args[0] as CommonData, args[1] as Long)
            5454 -> playbackCurrentTimeChangedWithoutSSAI(args[0] as CommonData, args[1] as Long)
            6136 -> seekableRangeChanged(args[0] as CommonData, args[1] as ClosedRange<Long>)
            6176 -> sessionDidRetry(args[0] as CommonData, args[1] as PlaybackRequest, args[2] as MediaItem?)
            6178 -> sessionDidStart(args[0] as CommonData, args[1] as PlaybackRequest, args[2] as MediaItem?)
            6181 -> sessionFailedToRetry(args[0] as CommonData, args[1] as CommonPlayerError)
            6184 -> sessionWillEnd(args[0] as CommonData)
            6187 -> sessionWillRetry(args[0] as CommonData, args[1] as CommonPlayerError)
            6189 -> sessionWillStart(args[0] as CommonData, args[1] as MediaItem?)
            6671 -> shouldSessionEnd(args[0] as CommonData)
            6715 -> skipCurrentAdBreak(args[0] as CommonData)
            7036 -> updateAdvertisingConfiguration(
                args[0] as CommonData,
                args[1] as AdvertisingConfig,
                args[2] as AdvertisingSettings,
            )
            7038 -> updateAssetMetadata(args[0] as CommonData, args[1] as MediaItem)
            7061 -> updatePrefetchStage(args[0] as CommonData, args[1] as PrefetchStage)
            else -> dispatchNext(index, *args)
        }
    }

    /**
     * Every override below casts dispatch's result to CommonData, so a branch returning any other
     * type throws ClassCastException at the caller. Primitive arguments such as Float, Int and
     * Long are boxed into the vararg array.
     */
    override fun nativePlayerDidWarning(
        data: CommonData,
        warning: CommonPlayerWarning,
    ): CommonData = dispatch(7481, data, warning) as CommonData

    override fun getExpectedTimedID3Tags(data: CommonData): CommonData = dispatch(724497, data) as CommonData

    override fun nativePlayerDidLoad(
        data: CommonData,
        mediaSource: MediaSource2,
        playoutResponseData: PlaybackRequest,
    ): CommonData = dispatch(171795, data, mediaSource, playoutResponseData) as CommonData

    override fun frameRateChanged(
        data: CommonData,
        newFrameRate: Float,
    ): CommonData = dispatch(463081, data, newFrameRate) as CommonData

    override fun nativePlayerDidSetTextTrack(
        data: CommonData,
        newTextTrack: MediaTrack?,
    ): CommonData = dispatch(567655, data, newTextTrack) as CommonData

    override fun nativePlayerDidError(
        data: CommonData,
        error: CommonPlayerError,
    ): CommonData = dispatch(582589, data, error) as CommonData

    /**
     * Unlike the other overrides, this one takes no existing CommonData. It produces one from the
     * session item, the optional settings and user metadata, and the prefetch stage.
     */
    override fun initialiseAddon(
        sessionItem: SessionItem2,
        addonSettings: CommonSessionOptions?,
        userMetadata: ClientData?,
        prefetchStage: PrefetchStage,
    ): CommonData = dispatch(403332, sessionItem, addonSettings, userMetadata, prefetchStage) as CommonData

    /**
     * The seek target is passed as a Long in milliseconds, with no conversion before dispatch.
     */
    override fun nativePlayerDidSeek(
        data: CommonData,
        toTimeMs: Long,
    ): CommonData = dispatch(216610, data, toTimeMs) as CommonData

    override fun getSSAIAdverts(data: CommonData): CommonData = dispatch(649808, data) as CommonData

    override fun bitrateChanged(
        data: CommonData,
        newBitrate: Int,
    ): CommonData = dispatch(500424, data, newBitrate) as CommonData

    /**
     * The new duration arrives in milliseconds, the unit also stored in durationInMilliseconds by
     * index 66.
     */
    override fun durationChanged(
        data: CommonData,
        newDurationMilliseconds: Long,
    ): CommonData = dispatch(321169, data, newDurationMilliseconds) as CommonData

    override fun nativePlayerDidSetAudioTrack(
        data: CommonData,
        newAudioTrack: MediaTrack,
    ): CommonData = dispatch(388398, data, newAudioTrack) as CommonData

    /**
     * Takes only the current data, so whatever the branch returns depends only on CommonData's
     * existing fields.
     */
    override fun nativePlayerIsBuffering(data: CommonData): CommonData = dispatch(642347, data) as CommonData
}
