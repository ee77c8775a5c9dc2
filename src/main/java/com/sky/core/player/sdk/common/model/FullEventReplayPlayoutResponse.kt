/*
 * Holds the playout data for a full event replay, adding an optional rating; bookmark has no
 * default, so every caller must pass it, even as null.
 */
package com.sky.core.player.sdk.common.model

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
): PlayoutResponse() {
    /**
     * Set in the body, so copy cannot change it and equals ignores it.
     */
    override val assetType: PlaybackType = PlaybackType.FullEventReplay
}
