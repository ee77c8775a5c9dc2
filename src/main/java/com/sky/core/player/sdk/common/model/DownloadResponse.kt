/*
 * Holds a download's playout data for PlayoutResponse, adding a record id and a private string map
 * that, as a constructor property, still counts in equals, hashCode and toString.
 */
package com.sky.core.player.sdk.common.model

data class DownloadResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,

    val recordId: Long,
    private val offlineData: HashMap<String, String>? = null,
    override val bookmark: PlaybackModels.Bookmark2?,
)  : PlayoutResponse() {
    /**
     * Set in the body rather than the constructor, so copy cannot change it and equals ignores it.
     */
    override val assetType: PlaybackType = PlaybackType.Download
}
