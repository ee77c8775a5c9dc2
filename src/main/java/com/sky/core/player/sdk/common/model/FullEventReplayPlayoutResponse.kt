package com.sky.core.player.sdk.common.model

/**
 * bookmark has no default and must be passed, even as null; positionally it follows rating.
 */
data class FullEventReplayPlayoutResponse(
    override var session: Session2,
    override val protection: Protection,
    override val asset: Asset? = null,
    override val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    val rating: String? = null,
    override val bookmark: Bookmark2?,
    override val contentId: ContentId? = null,
    override val serviceKey: ServiceKey? = null,
): PlayoutResponse(assetType = PlaybackType.FullEventReplay)
