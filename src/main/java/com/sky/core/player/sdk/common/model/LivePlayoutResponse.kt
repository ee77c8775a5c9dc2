/*
 * Holds the playout data for a live stream, adding an optional user id; unlike the other two
 * responses, its constructor takes no bookmark.
 */
package com.sky.core.player.sdk.common.model

data class LivePlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val userId: String? = null
): PlayoutResponse() {
    override val assetType: PlaybackType = PlaybackType.Linear

    // Live playouts carry no bookmark; kept out of equals/hashCode/toString
    override var bookmark: PlaybackModels.Bookmark2? = null
        /**
         * With a private setter on a final class, no outside code can write it, and nothing here
         * assigns it, so it stays null.
         */
        private set
}
