package com.sky.core.player.sdk.common.ovp

/**
 * Playout (OVP) values that a playout response carries beside the
 * [com.sky.core.player.sdk.common.model.PlaybackModels] ones.
 */
class OVP {

    /**
     * How Nielsen measures the content.
     */
    enum class NielsenTrackingType {
        DTVR,
        DCR,
        None,
    }

    /**
     * Whether dynamic ad insertion may place pre-roll and mid-roll breaks; null when the playout
     * service said nothing.
     */
    data class AdInstructions2(
        val daiPreRollEnabled: Boolean?,
        val daiMidRollEnabled: Boolean?,
    )

    /**
     * Video codecs a playout can be encoded in.
     */
    enum class VideoCodec {
        H264,
        H265,
        WMV,
        Unknown,
    }
}
