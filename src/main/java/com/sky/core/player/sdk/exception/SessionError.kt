package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError

sealed interface SessionError {
    val errorCode: String

    val errorLastKnownPosition: Long?
        get() = null

    /**
     * The when has no else branch, so every SessionError subtype must be handled here. HTTP errors
     * always become non-retryable with no third-party status.
     */
    fun toCommonPlayerError(): CommonPlayerError {
        return when (this) {
            is PlayerError -> toCommon()
            is PlayerHttpError -> CommonPlayerError(
                formattedCodeError,
                thirdPartyStatus = null,
                retryable = false
            )
            is PlaybackDrmError -> toCommon()
            is OvpException -> toCommon()
        }
    }
}
