/*
 * Carries a live-stream playout response, passing session, protection and optional asset,
 * heartbeat, ad and tracking data through PlayoutResponse.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

data class LivePlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null
) : PlayoutResponse {
    /**
     * Fixed to Linear; body properties like this and bookmark are outside data-class equals,
     * hashCode and copy.
     */
    override val assetType: PlaybackType = PlaybackType.Linear
    /**
     * Starts null; only this class can assign it.
     */
    override var bookmark: PlaybackModels.Bookmark2? = null
        private set
}
