package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Capabilities supported
 * @property UHD if UHD (4K) contents are supported
 * @property VIDEO_60FPS if 60 FPS contents are supported
 * @property EAC3 if EAC3 audio contents are supported
 * @property TUNNELING if tunnelling is supported
 * @property AUDIO_VIDEO_OPTIMIZATIONS if AudioVideo optimization can happen
 * @property COURTSIDE_LIVE if Courtside Live is supported
 */
@Serializable
@Instrumented
public enum class DeviceCapabilityType {
    /**
     * These strings are the serialized keys of DeviceCapabilityLists.capabilities. Changing one
     * stops that capability from decoding from existing data.
     */
    @SerialName("uhd") UHD,
    @SerialName("60fps") VIDEO_60FPS,
    @SerialName("eac3") EAC3,
    @SerialName("tunneling") TUNNELING,
    @SerialName("avo") AUDIO_VIDEO_OPTIMIZATIONS,
    @SerialName("csl") COURTSIDE_LIVE,
}
