package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * Body properties are not constructor parameters, so equals, hashCode and copy ignore assetType
 * and bookmark.
 */
data class LivePlayoutResponse(
    override var session: OVP.PlayoutSession2,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdPartyData? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null
) : PlayoutResponse {
    /**
     * Always Linear for live playout.
     */
    override val assetType: PlaybackType = PlaybackType.Linear
    override var bookmark: OVP.Bookmark? = null
        private set
}
