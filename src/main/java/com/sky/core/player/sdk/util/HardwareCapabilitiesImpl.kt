/*
 * Reports what the device can play (audio codecs, HDR, 4K, HEVC, Dolby Vision, high-end status)
 * and its DRM and HDCP levels. Every capability property calls dispatchCall with a numeric id.
 * dispatchCall picks a branch from the remainder of that id against a runtime key, and any
 * remainder it does not handle goes to the superclass. Audio branches pass if a local decoder is
 * found in MediaCodecList or if the HDMI check under id 10 passes. Some branches read other
 * capability properties, so they re-enter dispatchCall.
 */
package com.sky.core.player.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build

import androidx.core.hardware.display.DisplayManagerCompat

import com.google.android.exoplayer2.audio.AudioCapabilities
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.findRevokedDevice
import com.sky.core.player.sdk.data.DrmType

import ij.Ac3EncodingKey
import ij.AtmosEncodingKey
import ij.DispatchKey
import ij.Eac3EncodingKey
import ij.HdmiSeparatorKey
import ij.SdkLevelKey

class HardwareCapabilitiesImpl(
    private val context: Context,
    private val codecs: MediaCodecList,
    private val buildPropProvider: BuildPropProvider,
    private val displayManager: DisplayManagerCompat,
    private val display4kChecker: Display4kChecker,
    private val audioManager: AudioManager,
    private val systemPropertiesProvider: SystemPropertiesProvider,
    private val mediaDrmCapabilities: MediaDrmCapabilities,
) : AbstractHardwareCapabilities(
    context,
    displayManager,
    systemPropertiesProvider
) {
    private val tag = "HardwareCapabilitiesImpl"

    /**
     * The HDCP and DRM security values are passed through unchanged from mediaDrmCapabilities by
     * the dispatch branches.
     */
    override val hardwareMaxHDCPLevel: CvHdcpLevel
        get() = dispatchCall(2183) as CvHdcpLevel
    override val hardwareHDCPLevel: CvHdcpLevel
        get() = dispatchCall(2182) as CvHdcpLevel
    override val hardwareDrmSecurityLevel: String
        get() = dispatchCall(2181) as String

    override val isHardwareHdrCapable: Boolean
        get() = dispatchCall(3959) as Boolean

    override val isHardwareHighEnd: Boolean
        get() = dispatchCall(3960) as Boolean

    override val isHardwareAc3Capable: Boolean
        get() = dispatchCall(3951) as Boolean

    override val isHardwareEac3Capable: Boolean
        get() = dispatchCall(3956) as Boolean

    override val isHardwareEac3JocCapable: Boolean
        get() = dispatchCall(3957) as Boolean

    override val isHardwareAc4Capable: Boolean
        get() = dispatchCall(3952) as Boolean

    override val isHardwareDolbyAtmosCapable: Boolean
        get() = dispatchCall(3953) as Boolean

    override val isHardwareDolbyVisionCapable: Boolean
        get() = dispatchCall(3954) as Boolean

    override val isHardware4kCapable: Boolean
        get() = dispatchCall(3950) as Boolean

    override val isHardwareH265Capable: Boolean
        get() = dispatchCall(3958) as Boolean

    /**
     * Counts as HDR-capable when any supported color space is not SDR; an empty list gives false.
     */
    private fun areSupportedColorSpacesHdrCapable(): Boolean {
        return hardwareSupportedColorSpaces.any { it != SupportedColorSpace.SDR }
    }

    /**
     * Calls findRevokedDevice directly rather than going through dispatch; any non-null match
     * means the device is revoked for that DRM type.
     */
    override fun isHardwareDrmRevoked(drmType: DrmType): Boolean {
        return findRevokedDevice(context, buildPropProvider, drmType) != null
    }

    /**
     * The format holds only the MIME type, so isFormatSupported tests bare type support with no
     * resolution, profile or bitrate limits.
     */
    private fun getMediaFormat(mimeType: String): MediaFormat {
        val mediaFormat = MediaFormat()
        mediaFormat.setString(MediaFormat.KEY_MIME, mimeType)
        return mediaFormat
    }

    /**
     * The supportedTypes test runs before getCapabilitiesForType because Android throws
     * IllegalArgumentException when asked for a type the codec does not list; encoders are skipped
     * so only decoders count.
     */
    private fun isDecoderAvailable(mimeType: String): Boolean {
        return codecs.codecInfos.any {
            !it.isEncoder && it.supportedTypes.any { type -> type.equals(mimeType, ignoreCase = true) } &&
                    it.getCapabilitiesForType(
                        mimeType
                    ).isFormatSupported(getMediaFormat(mimeType))
        }
    }

    /**
     * The first argument is a short label such as "ac3" or "atmos" that is searched for in the
     * HDMI parameter text, not a real MIME type.
     */
    private fun isHdmiInterfaceReportingCapability(mimeType: String, encoding: Int): Boolean {
        return dispatchCall(10, mimeType, encoding) as Boolean
    }

    override fun dispatchCall(id: Int, vararg args: Any): Any? {
        // Ids are reduced by the runtime key; ids not handled here go to the superclass
        val reducedId = id % (0xde86398d.toInt() xor DispatchKey.value())
        return when (reducedId) {

            // 4K capability depends only on the display checker, not on any decoder lookup.
            3950 -> display4kChecker.isDisplay4kCapable()

            3951 -> isDecoderAvailable("audio/ac3") ||
                    isHdmiInterfaceReportingCapability("ac3", Ac3EncodingKey.value() xor 0x4a9880cc)

            // Atmos is true when the EAC3-JOC or AC4 property is true, which re-enters dispatch
            // for those ids, or when the HDMI check passes for either of the two encodings under
            // the "atmos" label.
            3953 -> isHardwareEac3JocCapable ||
                    isHardwareAc4Capable ||
                    isHdmiInterfaceReportingCapability("atmos", AudioFormat.ENCODING_E_AC3_JOC) ||
                    isHdmiInterfaceReportingCapability("atmos", AtmosEncodingKey.value() xor 0xa226db36.toInt())

            3952 -> isDecoderAvailable("audio/ac4") ||
                    isHdmiInterfaceReportingCapability("ac4", AudioFormat.ENCODING_AC4)

            3956 -> isDecoderAvailable("audio/eac3") ||
                    isHdmiInterfaceReportingCapability("eac3", Eac3EncodingKey.value() xor 0xcd4ea75f.toInt())

            3957 -> isDecoderAvailable("audio/eac3-joc") ||
                    isHdmiInterfaceReportingCapability("eac3-joc", AudioFormat.ENCODING_E_AC3_JOC)

            // Both conditions are required, so a device with a Dolby Vision decoder but only SDR
            // color spaces reports false.
            3954 -> isDecoderAvailable("video/dolby-vision") && isHardwareHdrCapable

            3958 -> isDecoderAvailable("video/hevc")

            // Newer SDK levels always count as high end; older ones only fail with few cores, low RAM and a small memory class
            3960 -> {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // On SDK levels below the threshold, a device fails only if all three limits hold:
                // for example, a low-RAM device with a memoryClass of 96 and fewer cores than the
                // threshold is not high end, but the same device with a memoryClass of 128 is,
                // because 128 < 128 is false.
                when (Build.VERSION.SDK_INT >= (SdkLevelKey.value() xor 0x0858ac65)) {
                    true -> true
                    else -> {
                        val cores = Runtime.getRuntime().availableProcessors()
                        !(cores < (HdmiSeparatorKey.value() xor 0x51bf85de) &&
                                activityManager.isLowRamDevice &&
                                activityManager.memoryClass < 128)
                    }
                }
            }

            3959 -> areSupportedColorSpacesHdrCapable()

            // args[0] must be a DrmType; a missing or wrong argument throws instead of returning
            // false.
            3955 -> findRevokedDevice(
                context,
                buildPropProvider,
                args[0] as DrmType
            ) != null

            2183 -> mediaDrmCapabilities.hardwareMaxHDCPLevel

            2182 -> mediaDrmCapabilities.hardwareHDCPLevel

            2181 -> mediaDrmCapabilities.hardwareDrmSecurityLevel

            // Gives the same result as areSupportedColorSpacesHdrCapable.
            7 -> hardwareSupportedColorSpaces.any { it != SupportedColorSpace.SDR }

            // Same decoder test as isDecoderAvailable, taking the MIME type from args[0].
            9 -> {
                val mimeType = args[0] as String
                codecs.codecInfos.any {
                    !it.isEncoder && it.supportedTypes.any { type -> type.equals(mimeType, ignoreCase = true) } &&
                            it.getCapabilitiesForType(
                                mimeType
                            ).isFormatSupported(getMediaFormat(mimeType))
                }
            }

            8 -> getMediaFormat(args[0] as String)

            // Expects args[0] as the label String and args[1] as the encoding Int, in that order.
            10 -> {
                val mimeType = args[0] as String
                val encoding = args[1] as Int

                // Computed before the Fire TV test because both branches use it; off Fire TV it is
                // the whole answer.
                val supportsEncoding = AudioCapabilities.getCapabilities(context).supportsEncoding(encoding)
                when (isDeviceFireTV(context)) {
                    true -> {
                        // On Fire TV, a positive AudioCapabilities result wins at once; otherwise
                        // the parameter string is searched for the label preceded by '|' or '='
                        // and followed by the first separator, then preceded by ';' or '=' and
                        // followed by the second separator.
                        audioManager.getParameters(HDMI_ENCODINGS_PROPERTY).let { params ->
                            when (supportsEncoding) {
                                true -> true
                                else -> {
                                    val firstSeparator = (DispatchKey.value() xor 0xde8624dc.toInt()).toChar()
                                    when (
                                        params.contains("|$mimeType$firstSeparator") ||
                                        params.contains("=$mimeType$firstSeparator")
                                    ) {
                                        true -> true
                                        else -> {
                                            val secondSeparator = (HdmiSeparatorKey.value() xor 0x51bf85e1).toChar()
                                            when (
                                                params.contains(";$mimeType$secondSeparator") ||
                                                params.contains("=$mimeType$secondSeparator")
                                            ) {
                                                true -> true
                                                else -> false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> supportsEncoding
                }
            }

            else -> super.dispatchCall(reducedId, *args)
        }
    }

    companion object {
        /**
         * The key passed to audioManager.getParameters to read the HDMI encodings text that the
         * id-10 branch searches.
         */
        const val HDMI_ENCODINGS_PROPERTY = "\u0068\u0064\u006D\u0069\u005F\u0065\u006E\u0063\u006F\u0064\u0069\u006E\u0067\u0073"
    }

}
