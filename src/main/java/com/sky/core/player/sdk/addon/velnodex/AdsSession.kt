/*
 * Declares the contract for a server-side ad session: it exposes ad breaks and readiness, starts
 * ads for a playback request with a completion callback, and releases the session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.velnodex.PlayerAdapterSource

interface AdsSession {

    val ads: List<AdBreakData>
    val isActive: Boolean

    fun startAds(
        adapter: PlayerAdapterSource,
        request: PlaybackRequest,
        callback: (PlaybackRequest) -> Unit,
    )

    fun release(notifyListener: Boolean)
}
