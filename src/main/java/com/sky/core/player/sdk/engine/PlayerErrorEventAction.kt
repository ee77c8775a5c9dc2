/*
 * Converts the stored PlaybackError, together with the stored code, into a PlayerError and reports
 * it through the listener's onError.
 */
package com.sky.core.player.sdk.engine

import com.sky.playerframework.player.coreplayer.api.player.PlaybackError

internal class PlayerErrorEventAction(private val controller: PlayerEngineItem, private val playerError: PlaybackError, private val code:Int) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onError(playerError.toPlayerError(code))
    }
}
