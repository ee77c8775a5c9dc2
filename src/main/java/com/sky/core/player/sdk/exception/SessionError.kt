package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

sealed interface SessionError {
    val errorCode: String

    val errorLastKnownPosition: Long?
        get() = null

    /**
     * The when has no else branch, so every SessionError subtype must be handled here. HTTP errors
     * always become fatal.
     */
    fun toCommonPlayerError(): CommonPlayerError {
        return when (this) {
            is PlayerError -> commonPlayerError
            is PlayerHttpError -> CommonPlayerError(
                formattedCodeError,
                isFatal = true
            )
            is PlaybackDrmError -> commonPlayerError
            is OvpException -> toCommonPlayerError()
        }
    }
}
