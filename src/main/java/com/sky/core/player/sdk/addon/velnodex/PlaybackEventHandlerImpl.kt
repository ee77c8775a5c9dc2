package com.sky.core.player.sdk.addon.velnodex

import com.g.events.b_2
import com.g.observer.d_2
import org.kodein.di.DI
import org.kodein.di.instance

class PlaybackEventHandlerImpl(kodein: DI) : PlaybackEventHandler {
    private var buffering: Boolean = false
    private val stateSource: d_2<b_2> by kodein.instance(tag = "PLAYER_STATE")
    private val metaDataSource: d_2<com.g.b.a_2> by kodein.instance(tag = "TIMED_METADATA")

    override fun setSession(session: VelnoDexSession) {
    }

    override fun onPlaying(position: Int) {
        // Playing after buffering reports BUFFERING_END instead of PLAYING. The flag is cleared
        // either way.
        if (buffering) {
            stateSource.a(b_2(com.g.b.a.a_2.BUFFERING_END, position, false))
        } else {
            stateSource.a(b_2(com.g.b.a.a_2.PLAYING, position, false))
        }
        buffering = false
    }

    override fun onTimedMetaData(adId: String?, adBreakPos: String?, adType: String?, adDuration: String?, contentCallSign: String?) {
        // Advert metadata needs all four advert tags; otherwise the call sign is used, if present
        val metaData = if (!listOf(adId, adBreakPos, adType, adDuration).contains(null)) {
            com.g.b.a_2.a(adId, adBreakPos, adType, adDuration)
        } else {
            contentCallSign?.let { callSign ->
                com.g.b.a_2.a(callSign, 0F)
            }
        }

        // Nothing is published when there is neither complete advert metadata nor a call sign.
        metaData?.let {
            metaDataSource.a(it)
        }

    }

    override fun onPaused(position: Int) {
        stateSource.a(b_2(com.g.b.a.a_2.PAUSED, position, false))
    }

    override fun onStopped(position: Int) {
        // Clearing the flag here means the next play after a stop reports PLAYING, not
        // BUFFERING_END.
        buffering = false
        stateSource.a(b_2(com.g.b.a.a_2.STOPPED, position, false))
    }

    override fun onBuffering(position: Int) {
        // The flag set here decides whether the next play reports BUFFERING_END.
        buffering = true
        stateSource.a(b_2(com.g.b.a.a_2.BUFFERING_START, position, false))
    }

    override fun onPlayheadUpdate(position: Int) {
        stateSource.a(b_2(com.g.b.a.a_2.PLAYHEAD_UPDATE, position, false))
    }

    fun getStateSource2(): d_2<b_2> = stateSource

    fun getMetaDataSource2(): d_2<com.g.b.a_2> = metaDataSource
}
