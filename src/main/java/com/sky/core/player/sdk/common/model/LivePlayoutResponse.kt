package com.sky.core.player.sdk.common.model

/**
 * Tagged Linear; bookmark is no constructor parameter, so copy never carries one.
 */
data class LivePlayoutResponse(
    override var session: Session2,
    override val protection: Protection,
    override val asset: Asset? = null,
    override val heartbeat: Heartbeat? = null,
    override val thirdPartyData: ThirdPartyData? = null,
    override val contentId: ContentId? = null,
    override val serviceKey: ServiceKey? = null
): PlayoutResponse(assetType = PlaybackType.Linear) {
    // Live playouts carry no bookmark; kept out of equals/hashCode/toString
    override var bookmark: Bookmark2? = null
        /**
         * Only this class may assign it, and it never does.
         */
        private set
}
