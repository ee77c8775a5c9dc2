/*
 * Takes raw player state, timed metadata and playhead updates, exposes the PlaybackEventHandler
 * that receives them, and accepts the session.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.addon.playout.PlayerState

interface PlayerAdapterSource {
    fun onPlayerStateChange(state: PlayerState, position: Int)
    fun onTimedMetaData(timedMetaData: CommonTimedMetaData)
    fun onPlayheadUpdate(position: Int)
    fun setSession(session: VelnoDexSession)
    val playerAdapter: PlaybackEventHandler
}
