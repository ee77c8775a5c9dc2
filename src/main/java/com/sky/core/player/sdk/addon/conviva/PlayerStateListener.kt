/*
 * Declares the playback callbacks (bitrate, position, player state, measure interface and stop)
 * that ConvivaPlayerStateListener passes to a Conviva PlayerStateManager.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.sdk.addon.playout.PlayerState

interface PlayerStateListener {
    fun setBitrate(bitrate: Int)
    fun setPosition(position: Long)
    fun setClientMeasureInterface(clientMeasureInterface: ConvivaSessionInfo)
    fun setPlayerState(state: PlayerState)
    fun stop(position: Long)
}
