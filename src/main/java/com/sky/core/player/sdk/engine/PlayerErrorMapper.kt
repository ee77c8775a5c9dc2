/*
 * Builds a PlayerError from the error's string form, the fixed text "General error", true, and the
 * code as text.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError

internal fun PlaybackError.toPlayerError(code: Int)
        = PlayerError(toString(), "General error", true, code.toString())
