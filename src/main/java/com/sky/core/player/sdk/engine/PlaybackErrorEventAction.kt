/*
 * Reports a load failure to a listener's onLoadFailure, passing the failed CDN's url and name
 * together with the stored PlayerError.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.common.model.PlaybackModels.Cdn
import com.sky.core.player.sdk.exception.PlayerError

internal class PlaybackErrorEventAction(
    private val error: PlayerError,
    private val source: Cdn,
    private val controller: PlayerEngineItem,
    private val message: String
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onLoadFailure(source.url, source.name, error)
    }
}
