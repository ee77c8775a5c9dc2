/*
 * Builds the player SDK's SessionOptions from a load request's data and the constructor settings.
 * build() first compares streamFormatType against two strings built at runtime to choose
 * format-dependent values. It then passes those values along with private computed properties
 * derived from the load data and the device model. Each property is recomputed on every read, so
 * build() can be called more than once, and each call creates new AmazonDeviceChecker instances.
 */
package sky.wrapper.tv.player.coreVideoSDK

import android.content.Context
import android.os.Build
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration
import ij._u487
import ij.u13a0u1d3
import ij.u1d7
import ij.u409u1d3
import ij.u419u1d3
import ij.u42d
import ij.u4e4b
import ij.u90a
import ij.ue15
import ij.ue15u1d3
import java.util.concurrent.TimeUnit
import sky.wrapper.tv.player.data.CTVNativeLoadData
import sky.wrapper.tv.util.AmazonDeviceChecker

class SessionOptionsBuilder(
    private val context: Context,
    private val data: CTVNativeLoadData,
    private val maxBitrateBps: Long? = null,
    private val streamFormatType: String,
    private val subtitleAppearance: SubtitleAppearance?
) {

    companion object {
        @JvmField
        val FILTER_QPC_TRACKS: String = ue15.ъ("", (u4e4b.Ǔ() xor 0x5d59).toShort())

        const val TICKER_INTERVAL_FREQUENCY = 500L

        /**
         * Passed unchanged to the SDK as adaptiveBandwidthFraction on every build.
         */
        const val ADAPTIVE_TRACK_SELECTION_BANDWIDTH_FRACTION = 0.7F
    }

    fun build(): SessionOptions {
        val workaroundFormat = u42d.亯(
            "",
            (ue15u1d3.Ǔ() xor -0x77df).toShort(),
            (ue15u1d3.Ǔ() xor -0x3529).toShort()
        )
        // When this matches, the sixth positional argument becomes 1_000_000 and the audio output
        // latency workaround is enabled; otherwise they are null and false.
        val isWorkaroundFormat = streamFormatType == workaroundFormat

        val certificateFormatKey = (u90a.Ǔ() xor -0x2999).toShort()
        // The array has one slot per code in the source string, since the loop below reads each
        // code once.
        val certificateFormatCodes = IntArray("".length)
        val certificateFormatReader = _u487("")
        var certificateFormatLength = 0
        while (certificateFormatReader.џ()) {
            val code = certificateFormatReader.ך()
            val codec = u419u1d3.Ǔ(code)
            // Each code is shifted down by 3 times the key plus its index, so position 0 shifts by
            // 3*key and position 1 by 3*key+1.
            certificateFormatCodes[certificateFormatLength] =
                codec.น(codec.Џ(code) - (3 * certificateFormatKey + certificateFormatLength))
            certificateFormatLength++
        }
        // Holds one URL only when the stream format equals the assembled string; any other format
        // gets an empty list.
        val deviceCertificatesUrlList =
            if (streamFormatType == String(certificateFormatCodes, 0, certificateFormatLength)) {
                listOf(
                    u409u1d3.`_҅`(
                        "",
                        (u1d7.Ǔ() xor 0x37a8).toShort(),
                        (u1d7.Ǔ() xor 0x4467).toShort()
                    )
                )
            } else {
                emptyList()
            }

        return SessionOptions(
            data.autoplay,
            data.muted,
            preferredAudioLanguages,
            preferredSubtitlesLanguages,
            startPosition,
            if (isWorkaroundFormat) 1_000_000 else null,
            subtitleAppearance = subtitleAppearance,
            maxBitrateBps = maxBitrateBps,
            adaptiveBandwidthFraction = ADAPTIVE_TRACK_SELECTION_BANDWIDTH_FRACTION,
            thumbnailConfiguration = thumbnailConfiguration,
            bufferSegmentationSize = bufferSegmentationSize,
            bufferingStrategy = bufferingStrategy,
            tickerIntervalFrequency = TICKER_INTERVAL_FREQUENCY,
            enableMediaCodecAudioOutputLatencyWorkaround = isWorkaroundFormat,
            deviceCertificatesUrlList = deviceCertificatesUrlList,
            enableMediaCodecReuseWorkaround = false,
        )
    }

    private val thumbnailConfiguration: ThumbnailConfiguration
        get() = ThumbnailConfiguration(ThumbnailConfiguration.Quality.Lowest, null, false, 50 * 1024 * 1024)

    private val bufferingStrategy: BufferingStrategy
        get() = if (isAmazonLowerDevice) {
            BufferingStrategy.BURST
        } else {
            BufferingStrategy.DRIP_FEED
        }

    private val bufferSegmentationSize: Float
        get() = if (isAmazonLowerDevice) {
            // The float comes from raw bits computed at runtime, and the same device check chooses
            // between the two values.
            Float.fromBits(u1d7.Ǔ() xor 0x02ab106a)
        } else {
            Float.fromBits(u13a0u1d3.Ǔ() xor 0x37d8ac72)
        }

    private val startPosition: Long
        get() = TimeUnit.SECONDS.toMillis(data.position.toLong())

    private val preferredSubtitlesLanguages: List<String>?
        get() = data.defaultTextLanguage.takeIf { !it.isNullOrEmpty() }?.let { listOf(it) }

    private val preferredAudioLanguages: List<String>?
        get() = data.defaultAudioLanguage.takeIf { !it.isNullOrEmpty() }?.let { listOf(it) }

    private val isAmazonLowerDevice: Boolean
        get() =
            AmazonDeviceChecker(context)
                .isDeviceCapable(Build.MODEL)
}
