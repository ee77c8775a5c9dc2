/*
 * Adapts a VmapAdManager to SessionWrapper, exposing its ad breaks as AdBreakData by wrapping each
 * one in AdBreakWrapper and passing it to AdBreakMapper. Listener and player adapter wiring are
 * forwarded to the manager, and the stored listener lets release detach the same adapter.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.TrackingListener
import com.ads.playback.VmapAdManager
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakSessionWrapper(private val session: VmapAdManager) : SessionWrapper {

    private var listener: AdSessionHandler? = null
    override val adBreakCount: Int
        get() = session.adBreaks.size
    override val adCount: Int
        get() = session.suppressedCount
    /**
     * The manager's timeout value is widened to Long and reported as duration.
     */
    override val duration: Long
        get() = session.timeout.toLong()
    override fun getAdBreaks(session: VelnoDexSession): List<AdBreakData> {
        return this.session.adBreaks.map { AdBreakMapper.toAdBreak(AdBreakWrapper(it), session) }
    }

    /**
     * indexOf matches on source, so only an AdBreakWrapper built from one of this manager's breaks
     * is found; any other break gives -1.
     */
    override fun indexOfAdBreak(velnoDexAdBreak: AdBreak): Int =
        session.adBreaks.indexOf(velnoDexAdBreak.source)

    override val playerUrl: String
        get() = session.playerUrl
    override val isActive: Boolean
        get() = session.isInitialised

    override fun setAdapter(adapter: PlayerAdapterSource) {
        // Throws ClassCastException unless playerAdapter is a PlaybackEventHandlerImpl; only its
        // state source is subscribed here, not the metadata source.
        session.subscribe((adapter.playerAdapter as PlaybackEventHandlerImpl).getStateSource2())
    }

    override fun setListener(listener: AdSessionApi) {
        // Any other AdSessionApi type is ignored, so release has no listener to detach.
        if (listener is AdSessionHandler) {
            session.addListener(listener.adapter as TrackingListener?)
            this.listener = listener
        }
    }

    override fun release() {
        // A manager that is not initialised is left untouched, so release does nothing for it.
        session.takeIf { it.isInitialised }?.run {
            shutdown()
            listener?.adapter?.let { removeListener(it as TrackingListener) }
        }
    }
}
