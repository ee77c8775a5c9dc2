/*
 * Implements VelnoDexSession by forwarding almost every query and command to a SessionWrapper held
 * in an observable property, and leaves startSession to subclasses. The property's change callback
 * sets started, and readiness needs that flag as well as the wrapper's own isActive.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.util2.Delegates

abstract class AbstractVelnoDexSession : VelnoDexSession {
    open var sessionWrapper: SessionWrapper by Delegates.observable(
        onChange = {
            started = true
        }
    )
    private var started: Boolean = false

    /**
     * started is checked first, so the wrapper is not read until its change callback has run.
     */
    override val isReady: Boolean
        get() = started && sessionWrapper.isActive

    /**
     * Links both ways: the adapter gets this session first, then the wrapper gets the adapter.
     */
    override fun attachAdapter(adapter: PlayerAdapterSource) {
        adapter.setSession(this)
        sessionWrapper.setAdapter(adapter)
    }

    override fun indexOfAdBreak(velnoDexAdBreak: AdBreak): Int = sessionWrapper.indexOfAdBreak(velnoDexAdBreak)

    override fun addListener(listener: AdSessionApi) {
        sessionWrapper.setListener(listener)
    }

    override val url: String
        get() = sessionWrapper.playerUrl

    override val position: Int
        get() = sessionWrapper.adBreakCount

    override val duration: Long
        get() = sessionWrapper.duration

    override val adBreaks: List<AdBreakData>
        get() = sessionWrapper.getAdBreaks(this)

    override val adCount: Int
        get() = sessionWrapper.adCount

    override fun release() {
        sessionWrapper.release()
    }
}
