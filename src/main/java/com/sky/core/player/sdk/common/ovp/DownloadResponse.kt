/*
 * Carries playout data for a download as a PlayoutResponse, adding a record id and an optional
 * string map of offline data.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * Only session is var, so only it can be reassigned after construction.
 */
data class DownloadResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val recordId: Long,
    val offlineData: HashMap<String,String>? = null,
    override val bookmark: PlaybackModels.Bookmark2?,
    override val containsMandatoryPinEvents: Boolean = false,
    override val nielsenTrackingType: OVP.NielsenTrackingType? = null
): PlayoutResponse {
    /**
     * This is not a constructor parameter, so neither the constructor nor copy can set it, and it
     * stays null.
     */
    override val adInstructions: OVP.AdInstructions2? = null
    /**
     * Every instance reports PlaybackType.Download.
     */
    override val assetType: PlaybackType = PlaybackType.Download
}
