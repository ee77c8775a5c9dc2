package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData

interface VelnoDexSession {
    val duration: Long
    val position: Int
    val adBreaks: List<AdBreakData>
    val adCount: Int
    val isReady: Boolean
    fun indexOfAdBreak(adBreak: AdBreak): Int
    fun addListener(listener: AdSessionApi)
    fun attachAdapter(adapter: PlayerAdapterSource)
    /**
     * The start outcome is reported through onSuccess or onError. A session that knows its URL at
     * once also returns it, otherwise null.
     */
    fun startSession(onSuccess: () -> Unit, onError: (Throwable) -> Unit): String?
    val url: String
    fun release()
}
