/*
 * Turns player callbacks into events on two injected dispatchers. State changes are published as
 * EventRecords on the dispatcher tagged PLAYER_STATE, and timed metadata is published as advert or
 * programme MediaMetadata2 on the one tagged TIMED_METADATA. A buffering flag links calls over
 * time: after onBuffering, the next onPlaying reports the end of buffering instead of playing.
 * setSession stores nothing.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.g.events.EventRecord
import com.g.events.PlayerEvent
import com.g.metadata.MediaMetadata2
import com.g.observer.Dispatcher
import org.kodein.di.DI
import org.kodein.di.instance

class PlaybackEventHandlerImpl(kodein: DI) : PlaybackEventHandler {
    /**
     * Set by onBuffering and cleared by onPlaying and onStopped; onPaused leaves it as it is.
     */
    private var buffering: Boolean = false
    private val stateSource: Dispatcher<EventRecord> by kodein.instance(tag = "PLAYER_STATE")
    private val metaDataSource: Dispatcher<MediaMetadata2> by kodein.instance(tag = "TIMED_METADATA")

    override fun setSession(session: VelnoDexSession) {
    }

    override fun onPlaying(position: Int) {
        // For example, onBuffering(10) then onPlaying(12) publishes BUFFERING_END at 12, and a
        // later onPlaying(13) publishes PLAYING.
        if (buffering) {
            stateSource.publish(EventRecord(PlayerEvent.BUFFERING_END, position, false))
        } else {
            stateSource.publish(EventRecord(PlayerEvent.PLAYING, position, false))
        }
        buffering = false
    }

    override fun onTimedMetaData(adId: String?, adBreakPos: String?, adType: String?, adDuration: String?, contentCallSign: String?) {
        // Advert metadata needs all four advert tags; otherwise the call sign is used, if present
        val metaData = if (!listOf(adId, adBreakPos, adType, adDuration).contains(null)) {
            MediaMetadata2.createAdvert(adId, adBreakPos, adType, adDuration)
        } else {
            // If any advert tag is null and there is no call sign, metaData is null and nothing is
            // published.
            contentCallSign?.let { callSign ->
                MediaMetadata2.createProgramme(callSign, 0F)
            }
        }

        metaData?.let {
            metaDataSource.publish(it)
        }

    }

    override fun onPaused(position: Int) {
        stateSource.publish(EventRecord(PlayerEvent.PAUSED, position, false))
    }

    override fun onStopped(position: Int) {
        buffering = false
        stateSource.publish(EventRecord(PlayerEvent.STOPPED, position, false))
    }

    override fun onBuffering(position: Int) {
        buffering = true
        stateSource.publish(EventRecord(PlayerEvent.BUFFERING_START, position, false))
    }

    override fun onPlayheadUpdate(position: Int) {
        stateSource.publish(EventRecord(PlayerEvent.PLAYHEAD_UPDATE, position, false))
    }

    fun getStateSource2(): Dispatcher<EventRecord> = stateSource

    fun getMetaDataSource2(): Dispatcher<MediaMetadata2> = metaDataSource
}
