/*
 * Holds a full event replay playout as a PlayoutResponse; only session, protection and bookmark
 * must be supplied, and rating is its one field not overriding that interface.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

data class FullEventReplayPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    val rating: String? = null,
    override val bookmark: PlaybackModels.Bookmark2?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null,
) : PlayoutResponse {
    /**
     * Set in the body and not the constructor, so every instance reports FullEventReplay, and
     * equals, hashCode, copy and toString leave it out.
     */
    override val assetType: PlaybackType = PlaybackType.FullEventReplay
}
