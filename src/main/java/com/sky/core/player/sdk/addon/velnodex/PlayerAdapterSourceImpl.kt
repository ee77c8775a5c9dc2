/*
 * Adapts raw player input for an injected PlaybackEventHandler. Each state is mapped to the
 * matching handler call, timed metadata is split into five tag strings, and playhead updates pass
 * straight through. setSession forwards the session and also keeps it locally.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.addon.playout.PlayerState
import org.kodein.di.DI
import org.kodein.di.instance

class PlayerAdapterSourceImpl(injector: DI) : PlayerAdapterSource {
    private val playerAdapterSource: PlaybackEventHandler by injector.instance()
    private var currentSession: VelnoDexSession? = null

    override val playerAdapter: PlaybackEventHandler
        get() = playerAdapterSource

    override fun onPlayheadUpdate(position: Int) {
        playerAdapterSource.onPlayheadUpdate(position)
    }
    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        // Each tag value loses its first character, so "x42" arrives as "42". A missing tag stays
        // null, and a null among the four advert tags makes the handler fall back to the call
        // sign.
        val adId = timedMetaData.getTag(YspaceParameter.YMID.name)?.drop(1)
        val adBreakPos = timedMetaData.getTag(YspaceParameter.YSEQ.name)?.drop(1)
        val adType = timedMetaData.getTag(YspaceParameter.YTYP.name)?.drop(1)
        val adDuration = timedMetaData.getTag(YspaceParameter.YDUR.name)?.drop(1)
        val contentCallSign = timedMetaData.getTag(YspaceParameter.YPRG.name)?.drop(1)



        playerAdapterSource.onTimedMetaData(adId,adBreakPos,adType,adDuration,contentCallSign)
    }
    override fun onPlayerStateChange(state: PlayerState, position: Int) {
        // Any PlayerState other than these four is ignored.
        when (state) {
            PlayerState.PLAYING -> playerAdapterSource.onPlaying(position)
            PlayerState.PAUSED -> playerAdapterSource.onPaused(position)
            PlayerState.STOPPED -> playerAdapterSource.onStopped(position)
            PlayerState.BUFFERING -> playerAdapterSource.onBuffering(position)
            else -> { }
        }
    }
    override fun setSession(session: VelnoDexSession) {
        playerAdapterSource.setSession(session)
        currentSession = session
    }
}
