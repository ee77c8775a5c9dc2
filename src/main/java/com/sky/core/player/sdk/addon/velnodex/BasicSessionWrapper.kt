/*
 * Adapts a LiveProxySession to SessionWrapper for sessions with no ad break list: break count,
 * duration and break index are fixed at zero and no breaks are returned. Player URL, activity,
 * listener and player adapter wiring are passed through to the live session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.LiveProxySession
import com.ads.playback.TrackingListener
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class BasicSessionWrapper(private val session: LiveProxySession) : SessionWrapper {

    private var listener: AdSessionHandler? = null
    override val adBreakCount: Int
        get() = 0
    override val adCount: Int
        get() = session.suppressedCount
    override val duration: Long
        get() = 0L
    override fun getAdBreaks(session: VelnoDexSession): List<AdBreakData> {
        return emptyList()
    }

    /**
     * Every break, whatever is passed, maps to index 0.
     */
    override fun indexOfAdBreak(velnoDexAdBreak: AdBreak): Int =
        0
    override val playerUrl: String
        get() = session.playerUrl
    override val isActive: Boolean
        get() = session.isInitialised

    override fun setAdapter(adapter: PlayerAdapterSource) {
        // playerAdapter must be a PlaybackEventHandlerImpl, or this cast throws
        // ClassCastException.
        session.subscribe((adapter.playerAdapter as PlaybackEventHandlerImpl).getStateSource2())
        // Unlike AdBreakSessionWrapper, this also gives the session the player's metadata source.
        session.setMetadataSource((adapter.playerAdapter as PlaybackEventHandlerImpl).getMetaDataSource2())
    }

    override fun setListener(listener: AdSessionApi) {
        // Only an AdSessionHandler is registered; it is kept so release can remove its adapter.
        if (listener is AdSessionHandler) {
            session.addListener(listener.adapter as TrackingListener?)
            this.listener = listener
        }
    }

    override fun release() {
        // Only an initialised session is shut down; the stored adapter must be a TrackingListener
        // or the cast throws.
        session.takeIf { it.isInitialised }?.run {
            shutdown()
            listener?.adapter?.let { removeListener(it as TrackingListener) }
        }
    }
}
