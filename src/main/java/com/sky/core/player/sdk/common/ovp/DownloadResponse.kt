package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackType

data class DownloadResponse(
    override var session: OVP.PlayoutSession2,
    override val protection: OVP.Protection,
    override val asset: OVP.Asset? = null,
    override val heartbeat: OVP.Heartbeat? = null,
    override val thirdPartyData: OVP.ThirdPartyData? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val recordId: Long,
    val offlineData: HashMap<String,String>? = null,
    override val bookmark: OVP.Bookmark?,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null
): PlayoutResponse {
    /**
     * Declared in the body, so it is always null and left out of equals, hashCode and copy.
     */
    override val adInstructions: OVP.AdInstructions2? = null
    /**
     * Fixed to Download for every instance; copy cannot change it.
     */
    override val assetType: PlaybackType = PlaybackType.Download
}
