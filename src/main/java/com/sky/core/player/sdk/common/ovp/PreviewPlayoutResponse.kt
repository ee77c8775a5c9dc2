/*
 * Models a preview playout as a PlayoutResponse: identifying fields come from the constructor,
 * while ads, heartbeat, third-party data, protection and asset type are fixed.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

import com.sky.core.player.sdk.data.DrmType

data class PreviewPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val asset: PlaybackModels.Asset? = null,
    val rating: String? = null,
    override val bookmark: PlaybackModels.Bookmark2? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
) : PlayoutResponse {

    /**
     * These three stay null for every instance, since the constructor cannot set them.
     */
    override val adInstructions: OVP.AdInstructions2? = null
    override val heartbeat: PlaybackModels.Heartbeat? = null
    override val thirdPartyData: PlaybackModels.ThirdParty? = null

    /**
     * Previews carry no DRM: type None, with no licence token or user id.
     */
    override val protection: PlaybackModels.Protection = PlaybackModels.Protection(
        DrmType.None, licenceToken = null, userId = null
    )

    override val assetType: PlaybackType = PlaybackType.Preview
}
