/*
 * Reports a stored IllegalStateException to a listener's onError, wrapped in a PlayerError.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.exception.PlayerError

internal class ErrorReportAction(private val error: IllegalStateException) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        // A null localized message becomes "Unknown error".
        listener.onError(
            PlayerError(
                error.localizedMessage ?: "Unknown error"
            )
        )
    }
}
