package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackType

import com.sky.core.player.sdk.data.DrmType

data class PreviewPlayoutResponse(
    override var session: OVP.PlayoutSession2,
    override val asset: OVP.Asset? = null,
    val rating: String? = null,
    override val bookmark: OVP.Bookmark? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
) : PlayoutResponse {

    /**
     * Ad instructions, heartbeat and third-party data are always null here.
     */
    override val adInstructions: OVP.AdInstructions2? = null
    override val heartbeat: OVP.Heartbeat? = null
    override val thirdPartyData: OVP.ThirdPartyData? = null

    /**
     * Protection is always DrmType.None; the constructor cannot set it.
     */
    override val protection: OVP.Protection = OVP.Protection(
        DrmType.None
    )

    /**
     * Always Preview, whatever the constructor receives.
     */
    override val assetType: PlaybackType = PlaybackType.Preview
}
