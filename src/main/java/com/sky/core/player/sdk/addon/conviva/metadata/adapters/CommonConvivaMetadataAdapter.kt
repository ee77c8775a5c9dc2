/*
 * Turns player events into immutable CommonData snapshots for Conviva reporting. initialiseAddon
 * builds the first snapshot from constructor values, device info and the session item. Each event
 * method then returns a copy of the snapshot it receives, with one field replaced, so callers must
 * pass the latest snapshot into the next call. Private extension helpers turn player types into
 * strings, maps and error metadata that can go into those copies.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.adbreak.AdBreakData
import playercore.AdInsertionNotifier
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.ads.MediaItem
import playercore.ContentSource
import playercore.ConvivaConfiguration
import com.sky.core.player.addon.common.DeviceContext
import playercore.DeviceHealthEvent
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import playercore.SessionItem2
import com.sky.core.player.addon.common.data.ClientData
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds only constructor values (device context, player name, viewer id) and no per-session state,
 * so one instance can serve any number of snapshots.
 */
internal class CommonConvivaMetadataAdapter(
    private val deviceContext: DeviceContext,
    convivaConfiguration: ConvivaConfiguration,
    private val playerName: String,
    private val viewerId: String,
) : AddonMetadataAdapter<CommonData> {

    // The constructor argument is not stored; the property is set later.
    lateinit var convivaConfiguration: ConvivaConfiguration

    companion object

    // region AddonMetadataAdapter interface

    /**
     * Builds the initial metadata for a new session.
     */
    override fun initialiseAddon(
        sessionItem: SessionItem2,
        addonSettings: CommonSessionOptions?,
        userMetadata: ClientData?,
        prefetchStage: PrefetchStage,
    ): CommonData {
        deviceContext.frameworkInfo
        // These framework attributes are fixed per adapter: the name is constant and the version
        // comes from the device context.
        val frameworkAttributes = mapOf(
            NativeConvivaKeys.FRAMEWORK_NAME to "core-video-sdk-android",
            NativeConvivaKeys.FRAMEWORK_VERSION to deviceContext.sdkVersion,
        )
        // Only LIVE counts as live and only DOWNLOAD counts as downloaded, so any other content
        // type leaves both flags false.
        val isLive = sessionItem.playbackType.isLive()
        val isDownload = sessionItem.playbackType.isDownload()
        val applicationVersion = deviceContext.applicationVersion
        // Joins version and build with a dot, so version "3.2" and build "145" give "3.2.145".
        val fullApplicationVersion = "${deviceContext.applicationVersion}.${deviceContext.applicationBuildNumber}"
        return CommonData(
            playerName = playerName,
            viewerId = viewerId,
            frameworkAttributes = frameworkAttributes,
            isLive = isLive,
            assetIsDownloaded = isDownload,
            sessionItem = sessionItem,
            applicationVersion = applicationVersion,
            fullApplicationVersion = fullApplicationVersion,
            userMetadata = userMetadata,
            prefetchStage = prefetchStage,
        )
    }

    /**
     * Replaces any earlier lastError, so only the latest error is kept. The default empty
     * extraData is used here, so the stored error carries just the message.
     */
    override fun nativePlayerDidError(metadata: CommonData, error: CommonPlayerError): CommonData =
        metadata.copy(
            lastError = error.toConvivaPlayerError()
        )

    // end region

    // region attribute

    override fun bitrateChanged(metadata: CommonData, bitrate: Int): CommonData =
        metadata.copy(
            bitrateKbps = bitrate / 1000
        )

    /**
     * inWholeSeconds truncates rather than rounds, so 90,999 ms is stored as 90 under the DURATION
     * key.
     */
    override fun durationChanged(metadata: CommonData, durationInMilliseconds: Long): CommonData =
        metadata.copy(
            durationAttributes = mapOf(
                NativeConvivaKeys.DURATION to durationInMilliseconds.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
            )
        )

    /**
     * roundToInt rounds to the nearest whole number with halves going up, so 29.97 becomes 30 and
     * 23.5 becomes 24. A NaN frame rate makes roundToInt throw.
     */
    override fun frameRateChanged(metadata: CommonData, frameRate: Float): CommonData =
        metadata.copy(
            frameRate = frameRate.roundToInt()
        )

    // end region

    // region AdInsertionListener

    override fun onAdBreakStarted(metadata: CommonData, adBreak: AdBreakData): CommonData =
        metadata.copy(currentAdBreak = adBreak)

    // endregion

    // region extensions

    private fun updateAfterStart(
        data: CommonData,
        playoutResponseData: PlaybackRequest,
        assetMetadata: MediaItem,
        hasStarted: Boolean,
    ): CommonData =
        data.copy(
            encodingInfo = playoutResponseData.encodingInfo(assetMetadata),
            contentLengthSeconds = assetMetadata.getDurationInSeconds(),
            hasStarted = hasStarted,
        )

    /**
     * A null error gives null. Otherwise the addon's runtime class simple name and the error code
     * as text are recorded, and the error's toString() becomes the description.
     */
    private fun getAddonErrorMetadata(addonError: AddonError?): ConvivaMetadata.AddonErrorMetadata? =
        addonError?.let {
            ConvivaMetadata.AddonErrorMetadata(
                addon = addonError.addon::class.java.simpleName,
                errorCode = addonError.addonErrorCode.toString(),
                errorDescription = addonError.toString()
            )
        }

    /**
     * Strips double quotes only at the ends of the string, so a value wrapped in quotes loses them
     * while any inner quotes stay.
     */
    private fun ContentSource.ssaiContentStringUrl(): String? =
        ssaiUrl?.trim { it == '"' }

    private fun ContentSource.streamUrl(): String? =
        streamUrl?.trim { it == '"' }

    /**
     * Null parts are dropped before joining, so with format "DASH", DRM "Widevine" and a null
     * content id the result is "DASH-Widevine".
     */
    private fun PlaybackRequest.encodingInfo(assetMetadata: MediaItem): String =
        listOfNotNull(streamFormat, drmType, assetMetadata.contentId)
            .joinToString(separator = "-")

    /**
     * Null duration stays null. Otherwise the value is truncated to whole seconds, so 59,500 ms
     * gives 59.
     */
    private fun MediaItem.getDurationInSeconds(): Long? =
        durationInMilliseconds?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds

    private fun ContentType.isLive(): Boolean =
        this == ContentType.LIVE

    private fun ContentType.isDownload(): Boolean =
        this == ContentType.DOWNLOAD

    /**
     * ceil moves toward positive infinity, so 2.1 gives 3.0 and -2.5 gives -2.0.
     */
    private fun Float.roundUp(): Float =
        ceil(this)

    /**
     * Enum fields are reported by their name. Entries whose value is null are filtered out first,
     * which is what makes the later !! safe and lets the result be typed as a map with non-null
     * values.
     */
    private fun DeviceHealthEvent.toConvivaAttributes(): Map<String, Any> =
        mapOf(
            NativeConvivaKeys.DEVICE_ID to deviceId,
            NativeConvivaKeys.DEVICE_ID_SOURCE to source?.name,
            NativeConvivaKeys.DEVICE_OS_NAME to osName,
            NativeConvivaKeys.DEVICE_OS_TYPE to osType,
            NativeConvivaKeys.DEVICE_OS_VERSION to osVersion,
            NativeConvivaKeys.DEVICE_IP_ADDRESS to ip,
            NativeConvivaKeys.DEVICE_MODEL to model,
            NativeConvivaKeys.DEVICE_TYPE to type?.name,
            NativeConvivaKeys.DEVICE_VENDOR to manufacturer,
            NativeConvivaKeys.NETWORK_PROVIDER to networkProvider
        ).filterValues { it != null }.mapValues { it.value!! }

    private fun AdInsertionNotifier.toConvivaPlayerErrorDiagnostics(): ConvivaMetadata.PlayerErrorMetadata.Diagnostics =
        ConvivaMetadata.PlayerErrorMetadata.Diagnostics(
            extraData = toExtraData()
        )

    /**
     * extraData defaults to an empty map, so a caller that passes nothing gets an error carrying
     * only the message.
     */
    private fun CommonPlayerError.toConvivaPlayerError(
        extraData: Map<String, Any?> = emptyMap(),
    ): ConvivaMetadata.PlayerErrorMetadata =
        ConvivaMetadata.PlayerErrorMetadata(
            message = message,
            extraData = extraData,
        )

    // endregion
}
