/*
 * Holds the playout data for a video-on-demand stream as a PlayoutResponse, adding a rating and a
 * millisecond duration that the interface does not declare.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * Bookmark has no default, so callers must pass it even when it is null; session is a var and can
 * be replaced after construction.
 */
data class VodPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    val rating: String? = null,
    override val bookmark: PlaybackModels.Bookmark2?,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val durationMs: Long? = null,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null,
    override val adInstructions: OVP.AdInstructions2? = null
) : PlayoutResponse {
    /**
     * Declared in the body rather than the constructor, so it is always VOD and is left out of
     * equals, hashCode and copy.
     */
    override val assetType: PlaybackType = PlaybackType.VOD
}
