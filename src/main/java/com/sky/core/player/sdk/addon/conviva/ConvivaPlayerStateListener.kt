/*
 * Passes the SDK's playback updates to a Conviva PlayerStateManager. Bitrate and playhead go
 * straight through, and player states are mapped one-to-one onto Conviva's own enum. The
 * session-info object is cast to Conviva's measure interface, and stop releases the manager.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.player.IClientMeasureInterface
import com.conviva.api.player.PlayerStateManager
import com.sky.core.player.sdk.addon.playout.PlayerState

internal class ConvivaPlayerStateListener(
    val playerStateManager: PlayerStateManager,
) : PlayerStateListener {
    /**
     * This when has no else branch, so adding a value to PlayerState means adding a mapping here.
     */
    private fun PlayerState.toConvivaState(): PlayerStateManager.PlayerState {
        return when (this) {
            PlayerState.STOPPED -> {
                PlayerStateManager.PlayerState.STOPPED
            }
            PlayerState.BUFFERING -> {
                PlayerStateManager.PlayerState.BUFFERING
            }
            PlayerState.PAUSED -> {
                PlayerStateManager.PlayerState.PAUSED
            }
            PlayerState.PLAYING -> {
                PlayerStateManager.PlayerState.PLAYING
            }
            PlayerState.UNKNOWN -> {
                PlayerStateManager.PlayerState.UNKNOWN
            }
        }
    }

    override fun setBitrate(bitrate: Int) {
        playerStateManager.setBitrateKbps(bitrate)
    }

    override fun setPosition(position: Long) {
        // The playhead setter takes an Int, so the Long position is narrowed with toInt.
        playerStateManager.setPlayheadTime(position.toInt())
    }

    override fun setClientMeasureInterface(clientMeasureInterface: ConvivaSessionInfo) {
        // The argument must be an IClientMeasureInterface instance, otherwise the cast throws ClassCastException.
        playerStateManager.setClientMeasureInterface(clientMeasureInterface as IClientMeasureInterface)
    }

    override fun setPlayerState(state: PlayerState) {
        playerStateManager.setPlayerState(state.toConvivaState())
    }

    /**
     * Only the manager release happens here. The position argument is not passed on.
     */
    override fun stop(position: Long) {
        playerStateManager.release()
    }
}
