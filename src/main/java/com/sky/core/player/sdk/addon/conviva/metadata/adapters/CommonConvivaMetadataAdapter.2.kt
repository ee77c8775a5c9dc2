/*
 * Converts player-side data into Conviva metadata. Device health events become a map of readings,
 * and player errors become error metadata with a joined message. Ad-insertion notifier flags
 * become their metadata counterpart, and common session data is copied and enriched from a
 * playback request and media item. Each call is routed by its integer key, reduced modulo a
 * computed divisor; the companion entry covers the default-argument form of error conversion, and
 * the instance dispatcher covers the rest.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import ij.AdInsertionNotifier
import com.sky.core.player.addon.common.ads.MediaItem
import ij.DeviceHealthEvent
import ij.DispatchKeys
import ij.PlayerErrorFormatter
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.StringJoining

class CommonConvivaMetadataAdapter : AddonMetadataAdapter {

    companion object {

        // Static entry for calls with default arguments; bit 0 of the mask means "use the default map".
        @JvmStatic
        fun dispatchStatic(n: Int, vararg args: Any?): Any? {
            // Only the reduced key 84 is handled here; any other key returns null.
            return when (n % (0xde86398d.toInt() xor DispatchKeys.value())) {
                84 -> {
                    val adapter = args[0] as CommonConvivaMetadataAdapter
                    val e = args[1] as CommonPlayerError
                    @Suppress("UNCHECKED_CAST")
                    val extra = args[2] as Map<String, Any>?
                    val mask = args[3] as Int
                    // When bit 0 of the mask is set, the passed map is ignored and may be null.
                    // When it is clear (for example mask 2), the map must be non-null, or the `!!`
                    // throws a NullPointerException.
                    adapter.toConvivaPlayerError(e, if ((mask and 1) != 0) emptyMap() else extra!!)
                }
                else -> null
            }
        }
    }

    // Unmatched keys are passed on, already reduced, to the next dispatcher.
    private fun dispatch(n: Int, vararg args: Any?): Any? {
        // The key is reduced once and kept, so the fallback branch receives the reduced value
        // rather than the original number.
        val key = n % (0xde86398d.toInt() xor DispatchKeys.value())
        return when (key) {
            82 -> {
                val event = args[0] as DeviceHealthEvent
                // The map is mutable so that the optional CPU readings can be added after
                // construction.
                mutableMapOf<String, Any?>(
                    "estimatedBandwidth" to event.estimatedBandwidth,
                    "bufferedDuration" to event.bufferedDuration,
                    "averageUsedMemory" to roundUp(event.averageUsedMemory),
                    "playbackPosition" to event.playbackPosition,
                ).also {
                    // A CPU load that is null leaves its key out of the map entirely, rather than
                    // storing a null value.
                    event.systemCpuLoad?.let { cpuLoad -> it["systemCpuLoad"] = roundUp(cpuLoad.toFloat()) }
                    event.appCpuLoad?.let { cpuLoad -> it["appCpuLoad"] = roundUp(cpuLoad.toFloat()) }
                }
            }
            83 -> {
                val e = args[0] as CommonPlayerError
                @Suppress("UNCHECKED_CAST")
                val extra = args[1] as Map<String, Any>
                // The three slots hold the error code, a formatted error string and the
                // extended-status segment, in that order.
                val parts = arrayOfNulls<String>(3)
                parts[0] = e.code
                parts[1] = PlayerErrorFormatter.dispatch(231541, e, 2) as String
                val extendedStatus = e.extendedStatus
                // A non-blank status gets the prefix (for example "403" becomes "extended status:
                // 403"); a blank one is kept unchanged.
                parts[2] = if (!extendedStatus.isBlank()) "extended status: " + extendedStatus else extendedStatus
                val message = StringJoining.dispatch(702089, " - ", parts) as String
                ConvivaMetadata.PlayerErrorMetadata(errorMsg = message, isFatal = e.isFatal, errorMetadata = extra)
            }
            85 -> {
                val notifier = args[0] as AdInsertionNotifier
                ConvivaMetadata.PlayerErrorMetadata.AdInsertionNotifier(
                    watermarkNotifier = notifier.watermarkNotifier,
                    imaAdInsertionNotifier = notifier.imaAdInsertionNotifier,
                    theoPlayerAdInsertionNotifier = notifier.theoPlayerAdInsertionNotifier,
                )
            }
            86 -> {
                val data = args[0] as CommonData
                val playoutResponseData = args[1] as PlaybackRequest
                val assetMetadata = args[2] as MediaItem?
                args[3] as Boolean
                val streamUrl = streamUrl(playoutResponseData.streamInfo)
                // The value already in the data wins; the media item is consulted only when that
                // value is null, and the result stays null if both are absent.
                val assetDurationInSeconds = data.assetDurationInSeconds
                    ?: assetMetadata?.let { getDurationInSeconds(it) }
                val assetDurationInMillis = data.assetDurationInMillis
                    ?: assetMetadata?.durationInMillis
                // The source channel name is kept only for channel playback, while the DVR window
                // is kept only for other playback, so at most one of the two is set.
                val sourceChannelName = if (Companion.isChannel(data.playbackType)) {
                    playoutResponseData.sourceChannelName
                } else {
                    null
                }
                val channel = Companion.isChannel(data.playbackType)
                val dvrWindowDuration = if (!channel) playoutResponseData.dvrWindowDuration else null
                val broadcastingMetadata = encodingInfo(playoutResponseData, assetMetadata)
                val licenceServiceUrls = playoutResponseData.licence?.licenceServiceUrls
                data.copy(
                    assetMetadata = assetMetadata,
                    assetDurationInSeconds = assetDurationInSeconds,
                    assetDurationInMillis = assetDurationInMillis,
                    sourceChannelName = sourceChannelName,
                    dvrWindowDuration = dvrWindowDuration,
                    broadcastingMetadata = broadcastingMetadata,
                    streamUrl = streamUrl,
                    licenceServiceUrls = licenceServiceUrls ?: emptyList(),
                    thumbnailTracks = emptyList(),
                    thumbnailUrl = null,
                    prefetchStage = data.prefetchStage,
                    playoutResponseData = playoutResponseData,
                )
            }
            else -> dispatchOther(key, *args)
        }
    }
}
