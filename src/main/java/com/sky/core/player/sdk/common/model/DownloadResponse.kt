package com.sky.core.player.sdk.common.model

/**
 * offlineData is private yet still counts in equals, hashCode, toString and copy; bookmark has no
 * default.
 */
data class DownloadResponse(
    override var session: Session2,
    override val protection: Protection,
    override val asset: Asset? = null,
    override val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val contentId: ContentId? = null,
    override val serviceKey: ServiceKey? = null,

    val recordId: Long,
    private val offlineData: HashMap<String, String>? = null,
    override val bookmark: Bookmark2?,
)  : PlayoutResponse(assetType = PlaybackType.Download)
