/*
 * Adapts a VOD analytics session to SessionWrapperInterface by reading its fields directly and
 * converting its ad breaks to AdBreakData. The listener given to addAnalyticListener is kept so
 * that shutDown can detach it after shutting down an INITIALISED session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.`Session$3`
import com.velnodex.android.hls.analytic.SessionNonLinear

import com.sky.core.player.addon.common.adbreak.AdBreakData

import java.util.Collections

class SessionWrapperVod(
    val session: SessionNonLinear
) : SessionWrapperInterface {
    private var listener: VelnoDexAnalyticsListener? = null

    /**
     * Each read goes through the session's live list, so the count reflects its current contents.
     */
    override val adBreaksCount: Int
        get() = Collections.unmodifiableList(session.mAdBreaks).size

    override fun getAdvertsData(session: VelnoDexSessionInterface): List<AdBreakData> =
        Collections.unmodifiableList(this.session.mAdBreaks).map { velnoDexAdBreakToAdBreakData(VelnoDexAdBreakImpl(it), session) }

    override val streamDuration: Long
        get() = session.mDuration.toLong()

    override val isInitialised: Boolean
        get() = session.mState == Session.State.INITIALISED

    /**
     * Returns -1 when the unwrapped break from get() is not in the session's list.
     */
    override fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak): Int =
        Collections.unmodifiableList(session.mAdBreaks).indexOf(velnoDexAdBreak.get())

    override val playerUrl: String
        get() = session.mPlayerUrl

    override fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface) {
        // Feed the adapter's player states into the session's own player state listener
        (adapter.playerAdapterSource() as VelnoDexPlayerAdapterSource)
            .playerStateSource
            .addListener(`Session$3`(session))
    }

    override fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface) {
        // Listeners of other types are ignored, so nothing is registered or stored.
        if (listener is VelnoDexAnalyticsListener) {
            session.mListeners.add(listener.get())
            this.listener = listener
        }
    }

    override val resultCode: Int
        get() = session.mResultCode

    override fun shutDown() {
        // A session in any other state is neither shut down nor has the listener removed.
        session.takeIf { it.mState == Session.State.INITIALISED }?.let {
            it.shutdown()
            listener?.get()
                ?.also { eventListener -> it.mListeners.remove(eventListener) }
        }
    }
}
