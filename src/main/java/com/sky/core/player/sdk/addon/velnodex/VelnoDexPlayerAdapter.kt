/*
 * Forwards player status changes, timed metadata tags and playhead positions to an injected
 * adapter source, which turns each call into an event. The session is handed to that source first
 * and then kept in a field on this adapter.
 */
package com.sky.core.player.sdk.addon.velnodex

import ij.PlaybackStatus
import com.sky.core.player.addon.common.playback.CommonTimedMetaData

import org.kodein.di.DI
import org.kodein.di.instance

class VelnoDexPlayerAdapter(injector: DI) : VelnoDexPlayerAdapterInterface {

    private val playerAdapterSource: VelnoDexPlayerAdapterSourceInterface by injector.instance()

    override fun playerAdapterSource(): VelnoDexPlayerAdapterSourceInterface = playerAdapterSource

    override fun setVelnoDexSession(session: VelnoDexSessionInterface) {
        playerAdapterSource.setVelnoDexSession(session)
        this.session = session
    }

    /**
     * Each of PLAYING, PAUSED, STOPPED and BUFFERING goes to the matching source call, with the
     * current time passed on unchanged.
     */
    override fun onStateChanged(state: PlaybackStatus, currentTime: Int) {
        when(state) {
            PlaybackStatus.PLAYING -> playerAdapterSource.play(currentTime)
            PlaybackStatus.PAUSED -> playerAdapterSource.pause(currentTime)
            PlaybackStatus.STOPPED -> playerAdapterSource.stop(currentTime)
            PlaybackStatus.BUFFERING -> playerAdapterSource.buffering(currentTime)
        }
    }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // The first character of each tag value is stripped before forwarding
        val ymid = timedMetaData[VelnoDexTags.YMID.name]?.drop(1)
        val yseq = timedMetaData[VelnoDexTags.YSEQ.name]?.drop(1)
        val ytyp = timedMetaData[VelnoDexTags.YTYP.name]?.drop(1)
        val ydur = timedMetaData[VelnoDexTags.YDUR.name]?.drop(1)
        val yprg = timedMetaData[VelnoDexTags.YPRG.name]?.drop(1)
        // Any tag missing from the metadata arrives as null, and the source decides what to do
        // with it. For example, only YPRG present means four nulls are passed.
        playerAdapterSource.notifyTimedMetaData(ymid, yseq, ytyp, ydur, yprg)
    }

    override fun updatePlayerPosition(currentTime: Int) {
        playerAdapterSource.updateCurrentTime(currentTime)
    }

    private var session: VelnoDexSessionInterface? = null
}
