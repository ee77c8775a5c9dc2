/*
 * Common contract over ad sessions: it reports activity, player URL and counts, lists and indexes
 * ad breaks, takes a listener and player adapter, and release ends the session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData

interface SessionWrapper {
    val isActive: Boolean
    val playerUrl: String
    val adBreakCount: Int
    val adCount: Int
    val duration: Long
    fun getAdBreaks(session: VelnoDexSession): List<AdBreakData>
    fun indexOfAdBreak(velnoDexAdBreak: AdBreak): Int
    fun setListener(listener: AdSessionApi)
    fun setAdapter(adapter: PlayerAdapterSource)
    fun release()
}
