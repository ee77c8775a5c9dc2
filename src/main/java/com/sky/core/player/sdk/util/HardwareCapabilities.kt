/*
 * Declares hardware media capabilities: codec and audio-format flags, HDR and colour spaces, DRM
 * security level and revocation, and current and maximum HDCP levels.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.data.DrmType

@Instrumented
interface HardwareCapabilities {
    val isHardwareHdrCapable: Boolean
    val isHardwareDolbyVisionCapable: Boolean
    fun isHardwareDrmRevoked(drmType: DrmType): Boolean
    val isHardwareHighEnd: Boolean
    val isHardware4kCapable: Boolean
    val isHardwareAc4Capable: Boolean
    val isHardwareDolbyAtmosCapable: Boolean
    val isHardwareAc3Capable: Boolean
    val isHardwareEac3Capable: Boolean
    val isHardwareH265Capable: Boolean
    val hardwareHDCPLevel: HdcpLevel
    val hardwareSupportedColorSpaces: List<SupportedColorSpace>
    val hardwareDrmSecurityLevel: String
    val isHardwareEac3JocCapable: Boolean
    val supportedAudioFormats: Set<String>
    val hardwareMaxHDCPLevel: HdcpLevel
    /**
     * The default copies supportedAudioFormats into a list, so it holds no duplicates and follows
     * the set's iteration order; implementers need only supply the set.
     */
    val supportedAudioCodecs: List<String>
        get() = supportedAudioFormats.toList()
}
