/*
 * Adapts a live velnodex SessionLive to SessionWrapperInterface. Each interface method passes its
 * own key and arguments to dispatchLive, whose masked key picks a case that reads or changes the
 * wrapped session. The getters then cast the result to their declared types. The listener field
 * links addAnalyticListener to shutDown, so that the inner listener added to the session can later
 * be removed.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.`Session$3`
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.android.hls.analytic.`SessionLive$5`
import com.sky.core.player.addon.common.adbreak.AdBreakData
import shared.DispatchKeys

class SessionWrapperLive(
        val session: SessionLive
): SessionWrapperInterface {
    override fun dispatch(i: Int, vararg o: Any?): Any? = dispatchLive(i, *o)
    /**
     * Only addAnalyticListener sets this, and only with a VelnoDexAnalyticsListener. A later call
     * replaces it, so shutDown removes only the last listener added.
     */
    private var listener : VelnoDexAnalyticsListener? = null

    override fun addAnalyticListener(listener: VelnoDexAnalyticsListenerInterface) {
        dispatchLive(709966, listener)
    }
    override fun shutDown() {
        dispatchLive(126196)
    }
    override fun getResultCode(): Int = dispatchLive(585536) as Int
    override fun getPlayerUrl(): String = dispatchLive(17701) as String
    override fun getAdBreaksCount(): Int = dispatchLive(255400) as Int
    override fun getAdvertsData(session: VelnoDexSessionInterface): List<AdBreakData> =
        dispatchLive(524315, session) as List<AdBreakData>
    override fun getAdBreakIndex(velnoDexAdBreak: VelnoDexAdBreak): Int = dispatchLive(591504, velnoDexAdBreak) as Int
    override fun isInitialised(): Boolean = dispatchLive(541737) as Boolean
    override fun getStreamDuration(): Long = dispatchLive(152516) as Long
    override fun setPlayerAdapter(adapter: VelnoDexPlayerAdapterInterface) {
        dispatchLive(379924, adapter)
    }

    // the key is reduced to a case number by the runtime modulus
    private fun dispatchLive(i: Int, vararg o: Any?): Any? = when(i % (0xde86398d.toInt() xor DispatchKeys.mask())) {
        1 -> session
        411 -> {
            // addAnalyticListener
            if (o[0] is VelnoDexAnalyticsListener) {
                val l = (o[0] as VelnoDexAnalyticsListener)
                session.mListeners.add(l.get())
                listener = l
            }
            null
        }
        // The ad break index, ad break count, adverts data and stream duration are fixed values
        // here and never read the session.
        1453 -> {
            // getAdBreakIndex
            0
        }
        1454 -> {
            // getAdBreaksCount
            0
        }
        1485 -> {
            // getAdvertsData
            emptyList<AdBreakData>()
        }
        2763 -> {
            // getPlayerUrl
            session.mPlayerUrl
        }
        2954 -> {
            // getResultCode
            session.mResultCode
        }
        3136 -> {
            // getStreamDuration
            0L
        }
        // True only in the INITIALISED state; every other state gives false.
        3969 ->{
            // isInitialised
            session.mState == Session.State.INITIALISED
        }
        6474 -> {
            // setPlayerAdapter
            val adapter = o[0] as VelnoDexPlayerAdapterInterface
            // playerAdapterSource() must be a VelnoDexPlayerAdapterSource, or the cast throws.
            val playerStateSource = (adapter.playerAdapterSource() as VelnoDexPlayerAdapterSource).playerStateSource
            playerStateSource.addListener(`Session$3`(session))
            val playerMetaDataSource = (adapter.playerAdapterSource() as VelnoDexPlayerAdapterSource).playerMetaDataSource
            // The source and its listener are stored on the session first, because the addListener
            // call below reads both fields back from the session.
            session.mTimedMetadataEventSource = playerMetaDataSource
            session.mTimedMetadataEventListener = `SessionLive$5`(session)
            session.mTimedMetadataEventSource.addListener(session.mTimedMetadataEventListener)
            null
        }
        6692 -> {
            // shutDown
            with(session){
                // Outside INITIALISED this call does nothing: the session is not shut down and the
                // analytics listener stays registered.
                if (this.mState == Session.State.INITIALISED){
                    this.shutdown()
                    // Removes the object that addAnalyticListener added. If no listener was set,
                    // or get() returns null, nothing is removed.
                    this@SessionWrapperLive.listener?.get()?.let { this.mListeners.remove(it) }
                }
            }
            null
        }
        else -> null
    }
}
