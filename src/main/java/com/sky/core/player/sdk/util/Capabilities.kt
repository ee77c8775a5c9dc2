/*
 * Declares read-only playback facts about the device: DRM, HDR, HDCP, Atmos, tunnelling, latency
 * and secure-decoding flags, plus the colour spaces, codecs, display, decoder profile and hardware
 * detail objects.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.ovp.OVP.VideoCodec

@Instrumented
interface Capabilities {
    val isWidevineSupported: Boolean
    val isPlayreadySupported: Boolean
    val isHdrSupported: Boolean
    val isHdcpSupported: Boolean
    val displayInfo: DisplayInfo
    val supportedColorSpaces: List<SupportedColorSpace>
    val isAtmosSupported: Boolean
    val isTunnelingSupported: Boolean
    val isLowLatencySupported: Boolean
    val isSecureDecodingSupported: Boolean
    val supportedVideoCodecs: List<VideoCodec>
    val decoderProfile: DecoderProfile
    /**
     * DRM revocation and HDCP level queries live on this object rather than here.
     */
    val hardwareCapabilities: HardwareCapabilities
}
