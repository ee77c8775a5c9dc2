package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackType

data class FullEventReplayPlayoutResponse(
    override var session: OVP.PlayoutSession2,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdPartyData? = null,
    val rating: String? = null,
    override val bookmark: OVP.Bookmark?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null,
) : PlayoutResponse {
    /**
     * Declared in the body, not the constructor, so copy() cannot change it and equals() never
     * compares it.
     */
    override val assetType: PlaybackType = PlaybackType.FullEventReplay
}
