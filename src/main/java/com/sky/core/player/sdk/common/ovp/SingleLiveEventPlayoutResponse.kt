/*
 * Holds a single live event's playout details as a PlayoutResponse, adding duration and rating
 * beyond the interface's fields.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

data class SingleLiveEventPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val durationMs: Long? = null,
    val rating: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null,
) : PlayoutResponse {
    /**
     * Starts null with a private setter, so code outside this class can read the bookmark but not
     * assign it.
     */
    override var bookmark: PlaybackModels.Bookmark2? = null
        private set
    /**
     * Fixed for every instance, marking this response as a single live event.
     */
    override val assetType: PlaybackType = PlaybackType.SingleLiveEvent
}
