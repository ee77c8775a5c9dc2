package com.sky.core.player.sdk.util

import com.google.common.annotations.VisibleForTesting
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.SubtitleStyleProperty
import com.sky.core.player.sdk.common.VideoCodecType

/**
 * A version of [AbstractPlayerCapabilities] which checks [hardware] and [deviceCapabilityChecker] when caculating
 * capabilities of the player running on this device. Note that many of the similarly named methods in
 * [AbstractPlayerCapabilities] have changed in implementation only, such that they also take into account those passed in properties.
 *
 * @param buildPropProvider - A [BuildPropProvider] passed to the capability checks.
 * @param deviceCapabilityChecker - A [DeviceCapabilityOverrideChecker] which is used to check whether a capability is allowed.
 * @param hardware - Concrete implementation of [HardwareCapabilities].
 */
class PlayerCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    override val hardware: HardwareCapabilities
) : AbstractPlayerCapabilities(buildPropProvider, deviceCapabilityChecker, hardware) {

    /**
     * H.265 is chosen whenever the hardware decodes it, otherwise H.264.
     */
    override val videoCodec: VideoCodecType
        get() = if (hardware.isHardwareH265Capable) VideoCodecType.VIDEO_H265 else VideoCodecType.VIDEO_H264

    /**
     * UHD is reported only when every 4K check passes, otherwise HD.
     */
    override val maxVideoFormat: MaxVideoFormat
        get() = if (is4kCapableAndAllowed) {
            MaxVideoFormat.UHD_FORMAT
        } else {
            MaxVideoFormat.HD_FORMAT
        }

    /**
     * HDR needs the override allowance, HDR and H.265 hardware, L1 DRM and sufficient HDCP; any
     * one false gives false.
     */
    override val isHdrCapableAndAllowed: Boolean
        get() = isHdrAllowed && hardware.isHardwareHdrCapable &&
                hardware.isHardwareH265Capable && isDeviceSecureEnough()

    override val isDolbyVisionCapableAndAllowed: Boolean
        get() = isHdrAllowed && hardware.isHardwareDolbyVisionCapable &&
                hardware.isHardwareH265Capable && isDeviceSecureEnough()

    /**
     * A device with 4K hardware but no H.265 decoding reports HD, not UHD.
     */
    override val is4kCapableAndAllowed: Boolean
        get() = is4kAllowed && hardware.isHardware4kCapable &&
                hardware.isHardwareH265Capable && isDeviceSecureEnough()

    /**
     * Atmos and EAC3 share the EAC3 override, so denying EAC3 also denies Atmos.
     */
    override val isDolbyAtmosCapableAndAllowed: Boolean
        get() = hardware.isHardwareDolbyAtmosCapable && isEac3DecoderAllowed

    override val isEac3CapableAndAllowed: Boolean
        get() = hardware.isHardwareEac3Capable && isEac3DecoderAllowed

    /**
     * The checker is consulted again on each read of this property.
     */
    override val is60fpsAllowed: Boolean
        get() = lazy {
            deviceCapabilityChecker.hasCapability(DeviceCapabilityType.VIDEO_60FPS, buildPropProvider)
        }.value

    override val supportedSubtitleProperties: Set<SubtitleStyleProperty>
        get() = setOf(
            SubtitleStyleProperty.TEXT_SIZE,
            SubtitleStyleProperty.TEXT_COLOR,
            SubtitleStyleProperty.BACKGROUND_COLOR,
            SubtitleStyleProperty.WINDOW_COLOR,
            SubtitleStyleProperty.FONT_FAMILY,
            SubtitleStyleProperty.FONT_STYLE,
            SubtitleStyleProperty.EDGE_TYPE,
            SubtitleStyleProperty.EDGE_COLOR,
            SubtitleStyleProperty.SOURCE
        )

    private val is4kAllowed: Boolean
        get() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.UHD, buildPropProvider)

    /**
     * HDR allowance reads the UHD capability, so one override governs 4K, HDR and Dolby Vision.
     */
    private val isHdrAllowed: Boolean
        get() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.UHD, buildPropProvider)

    private val isEac3DecoderAllowed: Boolean
        get() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.EAC3, buildPropProvider)

    companion object {
        /**
         * @return true if the device's hardware DRM security level is "L1" and its HDCP level is 2.2, 2.3
         * or there is no digital output.
         */
        @VisibleForTesting
        internal fun Capabilities.isDeviceSecureEnough() = with(hardware) {
            // The DRM level must equal "L1" exactly; any other string fails.
            hardwareDrmSecurityLevel == "L1" && isSecure(hardwareHDCPLevel)
        }

        // With no else branch, a new CvHdcpLevel constant must be classified here before this
        // compiles.
        private fun isSecure(level: CvHdcpLevel): Boolean = when (level) {
            // Having no digital output counts as secure, alongside HDCP 2.2 and 2.3.
            CvHdcpLevel.HDCP_NO_DIGITAL_OUTPUT,
            CvHdcpLevel.HDCP_V2_2,
            CvHdcpLevel.HDCP_V2_3 -> true
            // An unknown HDCP level is treated as insecure.
            CvHdcpLevel.HDCP_LEVEL_UNKNOWN,
            CvHdcpLevel.HDCP_NONE,
            CvHdcpLevel.HDCP_V1,
            CvHdcpLevel.HDCP_V2,
            CvHdcpLevel.HDCP_V2_1 -> false
        }
    }
}
