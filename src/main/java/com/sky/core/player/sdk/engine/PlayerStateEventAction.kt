/*
 * Announces one stored player state to each listener it is invoked with, through onStateChanged.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.common.PlayerState

internal class PlayerStateEventAction(private val state: PlayerState) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onStateChanged(state)
    }
}
