package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.a.a_2
import com.conviva.api.a.b_2
import com.sky.core.player.sdk.addon.playout.PlayerState

internal class ConvivaPlayerStateListener(
    val playerStateManager: b_2,
) : PlayerStateListener {
    /**
     * The when is exhaustive over PlayerState, so adding a state fails to compile until it is
     * mapped.
     */
    private fun PlayerState.toConvivaState(): b_2.a_2 {
        return when (this) {
            PlayerState.STOPPED -> {
                b_2.a_2.STOPPED
            }
            PlayerState.BUFFERING -> {
                b_2.a_2.BUFFERING
            }
            PlayerState.PAUSED -> {
                b_2.a_2.PAUSED
            }
            PlayerState.PLAYING -> {
                b_2.a_2.PLAYING
            }
            PlayerState.UNKNOWN -> {
                b_2.a_2.UNKNOWN
            }
        }
    }

    override fun setBitrate(bitrate: Int) {
        playerStateManager.a(bitrate)
    }

    override fun setPosition(position: Long) {
        // toInt keeps only the low 32 bits, so positions outside the Int range wrap.
        playerStateManager.b(position.toInt())
    }

    override fun setClientMeasureInterface(clientMeasureInterface: ConvivaSessionInfo) {
        // The argument must be an a_2 instance, otherwise the cast throws ClassCastException.
        playerStateManager.a(clientMeasureInterface as a_2)
    }

    override fun setPlayerState(state: PlayerState) {
        playerStateManager.a(state.toConvivaState())
    }

    override fun stop(position: Long) {
        playerStateManager.g()
    }
}
